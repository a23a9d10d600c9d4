/*
 * Wraps a Little-JIL 1.4 Step and turns its data into the analysis adapter model: name, kind,
 * declarations, bindings, requisites, substeps, cardinality bounds and handlers. Each adaptX
 * method reads the wrapped step and fills a field inherited from AbstractStepAdapter, getting
 * wrappers for related steps, parameters, exceptions and channels from the shared ProgramAdapter.
 * Channel declarations, channel and constant bindings and the cardinality predicate are built on
 * the first call to their getters and then cached in this class's own fields. Failures to resolve
 * the step's structure become AdaptionException, while missing or failing parameter bindings are
 * only logged.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.adapter.AbstractStepAdapter;
import laser.littlejil.analysis.translation.adapter.AdaptionErrorMessage;
import laser.littlejil.analysis.translation.adapter.AdaptionException;
import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.IChannelBinding;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IConstantBinding;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.IHandlerBinding;
import laser.littlejil.analysis.translation.adapter.IParameterBinding;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;
import laser.lj.Binding;
import laser.lj.ChannelBinding;
import laser.lj.ConstantBinding;
import laser.lj.InterfaceDeclaration;
import laser.lj.Matcher;
import laser.lj.ResolutionException;
import laser.lj.ScopeBinding;
import laser.lj.Step;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.InstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

/**
 * The adapter for class Step.
 * 
 */

public class StepAdapter extends AbstractStepAdapter implements AdaptionErrorMessage {



	private static final long serialVersionUID = 1L;

	/**
	 * Program-wide adapter that supplies the wrappers, step kinds and control-flow badges this
	 * adapter stores in place of raw Step data.
	 */
	private ProgramAdapter progAdapter_;

	private String predicateExpr_;

	/**
	 * These three lists stay null until their getters first run, and that null is the signal for
	 * the lazy adapt call.
	 */
	private List<IChannelBinding> channelBindings_;
	private List<IChannelDecl> channelDecls_;
	private List<IConstantBinding> constantBindings_;


	/**
	 * Transient, so the wrapped step is not written when this adapter is serialized; only the
	 * adapted fields are.
	 */
	private transient Step step_;

	public StepAdapter(Step step, ProgramAdapter program) {
		step_ = step;
		progAdapter_ = program;
		// Both bounds read -1 until adaptLowerBound and adaptUpperBound assign real values.
		lowerBound_ = -1;
		upperBound_ = -1;
	}

	@Override
	protected void adaptStepName() {
		stepName_ = step_.getName();

	}

	@Override
	protected void adaptStepKind() {
		stepKind_ = progAdapter_.adaptStepKind(step_);

	}

	@Override
	protected void adaptExceptionDecls() {
		exceptions_ = new ArrayList<>();
		for (InterfaceDeclaration decl :
			step_.getDeclarations(InterfaceDeclaration.DeclarationKind.EXCEPTION)) {
			ExceptionDeclAdapter exDeclAdapter =
				progAdapter_.getExceptionWrapper(decl);
			// A wrapper with no underlying declaration aborts the whole adaptation instead of
			// being skipped.
			if (exDeclAdapter.getExceptionDecl() == null) {
				throw new AdaptionException("\"" + getStepName() + "\"" +
						" has an invalid exception delcaration");
			}
			exceptions_.add(exDeclAdapter);
		}
		// Sorted by name with String.compareTo, which is case-sensitive: "Zeta" sorts before
		// "alpha". Collections.sort is stable, so equal names keep their declaration order.
		Collections.sort(exceptions_, new Comparator<IExceptionDecl>(){
			public int compare(IExceptionDecl o1, IExceptionDecl o2) {
				return o1.getExceptionName().compareTo(o2.getExceptionName());
			}
		});

	}

	@Override
	protected void adaptParameterDecls() {
		parameterDecls_ = new ArrayList<>();
		for (InterfaceDeclaration decl : step_.getParameters()) {
			parameterDecls_.add(progAdapter_.getParameterWrapper(decl));
		}
		Collections.sort(parameterDecls_, new Comparator<IParameterDecl>() {
			public int compare(IParameterDecl o1, IParameterDecl o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
	}

	@Override
	protected void adaptParameterBindings() {
		parameterBindings_ = new ArrayList<>();
		// A thrown exception is caught per parameter and logged at level 1, so one bad parameter
		// does not stop the others from being processed. Only ScopeBinding entries are kept here;
		// channel and constant bindings in the same set are handled by their own methods.
		for (IParameterDecl p : getParameters()) {
			try {
				Set<Binding> bindings = step_.getBindingsFor(p.getName());
				if (bindings == null) {
					LJAnalysisLogger.getInstance().log(
							1,
							"No scope bindings for the parameter \""
									+ p.getName() + "\" @ " + getStepName(),
							null);
					continue;
				}
				for (Binding binding : bindings) {
					if (binding instanceof ScopeBinding) {
						parameterBindings_.add(getParameterBinding(p, (ScopeBinding) binding));
					}
				}
			} catch (Exception e) {
				LJAnalysisLogger.getInstance().log(
						1,
						"No scope bindings for the parameter \"" + p.getName()
								+ "\" @ " + getStepName(), e);
			}
		}
	}

	private IParameterBinding getParameterBinding(IParameterDecl pChild,
			ScopeBinding binding) {
		ScopeBinding.Mode mode = binding.getMode();
		// Pairs the child-side parameter with the parent declaration the scope binding points to,
		// keeping the binding's mode.
		IParameterDecl pParent = progAdapter_.getParameterWrapper(
				binding.getDeclarationInParent());
		IParameterBinding parameterBinding = 
			new ParameterBindingAdapter(pChild, pParent,mode);
		return parameterBinding;
	}

	@Override
	protected void adaptPrerequisite() {
		Step pre = null;
		try {
			pre = step_.getPrerequisite();
		} catch (ResolutionException e) {
			// Wrapping ResolutionException in the unchecked AdaptionException lets it leave a
			// method that declares no checked exceptions.
			throw new AdaptionException("Unable to resolve pre-requisite");
		}
		preRequisite_ = progAdapter_.getStepWrapper(pre);
	}

	@Override
	protected void adaptPostrequisite() {
		Step post = null;
		try {
			post = step_.getPostrequisite();
		} catch (ResolutionException e) {
			throw new AdaptionException("Unable to resolve post-requisite");
		}
		postRequisite_ = progAdapter_.getStepWrapper(post);
	}



	@Override
	protected void adaptSubsteps() {
		substeps_ = new ArrayList<>();
		List<Step> subs = null;
		try {
			subs = step_.getSubsteps();
		} catch (ResolutionException e) {
			throw new AdaptionException("Unable to resolve substeps");
		}
		for (Step sub: subs) {
			substeps_.add(progAdapter_.getStepWrapper(sub));
		}
	}

	protected void adaptPredicateExpr() {
		predicateExpr_ = step_.getCardinalityPredicate();

	}

	@Override
	protected void adaptLowerBound() {
		try
		{
			// Any exception from the step, not only a missing cardinality, selects the fallback,
			// so a step with no cardinality gets bounds 1..1.
			lowerBound_ = step_.getMinimumCardinality();
		} catch (Exception e)
		{
			//no cardinality available, fall back to 1
			lowerBound_ = 1;
		}

	}

	@Override
	protected void adaptUpperBound() {
		try
		{
			upperBound_ = step_.getMaximumCardinality();
		} catch (Exception e)
		{
			//no cardinality available, fall back to 1
			upperBound_ = 1;
		}

	}

	@Override
	protected void adaptHandlerBindings() {
		handlerBindings_ = new ArrayList<>();
		List<Step> handlers = null;
		try {
			handlers = step_.getHandlers();
		} catch (ResolutionException e) {
			throw new AdaptionException("Unable to resolve exception handlers");
		}
		for (Step handler: handlers) {
			IHandlerBinding hb = null;
			// A handler without a trigger aborts adaptation, because the trigger is needed to
			// build the exception the binding matches on.
			if (handler.getTrigger() == null) {
				throw new AdaptionException("Exception template for an exception handler is not specified");
			}
			//get the trigger to construct ExceptionDeclAdapter
			ExceptionDeclAdapter exception =
				ExceptionDeclAdapter.newInstance(handler.getTrigger());
			//get handler step control flow
			ControlFlowBadge badge = progAdapter_.getCtrlFlowBadge(handler);

			//rethrow action
			if (handler.isNull()) {
				hb = new HandlerBindingAdapter(badge, exception);
			}//handler step
			else {
				StepAdapter h = progAdapter_.getStepWrapper(handler);
				hb = new HandlerBindingAdapter(badge, h, exception);
			}
			handlerBindings_.add(hb);
		}

	}

	@Override
	protected IHandlerBinding createRethrownHandlerBinding(
			IExceptionDecl exception) {
		// The cast assumes the declaration was produced by this adapter family; any other
		// IExceptionDecl causes a ClassCastException.
		ExceptionDeclAdapter rethrown = (ExceptionDeclAdapter)exception;
		return new HandlerBindingAdapter(rethrown);
	}

	/*
	 * Matches an exception template against an exception instance using
	 * ExceptionDeclAdapter compatibility.
	 */
	class MyMatcher implements Matcher{
		private ExceptionDeclAdapter handlerException_;
		/**
		 * Builds adapters from both the template and the instance and matches when the instance
		 * adapter is compatible with the template adapter. handlerException_ is set to the
		 * template adapter before the test, so it holds the last template seen even after a failed
		 * match.
		 */
		public boolean matches(AggregateInstanceDescriptor template, Object instance)
		{
			ExceptionDeclAdapter ex1 = ExceptionDeclAdapter.newInstance(template);
			handlerException_ = ExceptionDeclAdapter.newInstance(template);
			ExceptionDeclAdapter ex2 =
				ExceptionDeclAdapter.newInstance((AggregateInstanceDescriptor)instance);
			if (ex2.compatibleWith(ex1)) {
				handlerException_ = ex1;
				return true;
			}
			return false;
		}
		public ExceptionDeclAdapter getHandlerException()
		{
			return handlerException_;
		}

	}

	/*===========AST Specific Part===========*/


	public boolean isUnbounded() {
		// Integer.MAX_VALUE in the upper bound is read as no upper limit.
		if (getUpperBound() == Integer.MAX_VALUE)
			return true;
		return false;

	}

	public List<IChannelDecl> getChanneDecls() {
		if (channelDecls_ == null)
			adaptChannelDecls();
		return channelDecls_;
	}

	@SuppressWarnings("unused")
	private void tmpAdaptChannelDecls() {
		channelDecls_ = progAdapter_.getChannelTable().getChannelecls(stepName_);
	}

	/**
	 * Registers each channel declaration with the program adapter and keeps the returned wrapper,
	 * then sorts them by name in the same case-sensitive way as exceptions and parameters.
	 */
	private void adaptChannelDecls() {
		channelDecls_ = new ArrayList<>();
		for (InterfaceDeclaration decl : step_
				.getDeclarations(InterfaceDeclaration.DeclarationKind.CHANNEL)) {
			IChannelDecl cd = progAdapter_.addChannelDecl(decl);
			channelDecls_.add(cd);
		}
		Collections.sort(channelDecls_, new Comparator<IChannelDecl>() {
			public int compare(IChannelDecl o1, IChannelDecl o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
	}

	public List<IChannelBinding> getChannelBindings() {
		if (channelBindings_ == null) {
			adaptChannelBindings();
		}
		return channelBindings_;
	}



	@SuppressWarnings("unused")
	private void tmpAdaptChannelBindings() {
		channelBindings_ = progAdapter_.getChannelTable().getChannelBindings(stepName_, parameterDecls_);

	}

	/**
	 * Same per-parameter scan as scope bindings, keeping only ChannelBinding entries; a null
	 * binding set or a thrown exception is logged and that parameter is skipped.
	 */
	protected void adaptChannelBindings() {
		channelBindings_ = new ArrayList<>();
		for (IParameterDecl p : getParameters()) {
			try {
				Set<Binding> bindings = step_.getBindingsFor(p
						.getName());
				if (bindings == null) {
					LJAnalysisLogger.getInstance().log(
							1,
							"No channel bindings for "
									+ p.getName() + " @ " + getStepName(),
							null);
					continue;
				}
				for (Binding binding : bindings) {
					if (binding instanceof ChannelBinding) {
						IChannelBinding cb = progAdapter_.getChannelBindingAdapter(p, (ChannelBinding) binding);
						channelBindings_.add(cb);
					}
				}
			} catch (Exception e) {
				LJAnalysisLogger.getInstance().log(
						1,
						"No channel bindings for "
								+ p.getName() + " @ " + getStepName(),
						e);
			}
		}

	}

	protected void adaptConstantBindings() {
		constantBindings_ = new ArrayList<>();
		for (IParameterDecl p : getParameters()) {
			try {
				Set<Binding> bindings = step_.getBindingsFor(p
						.getName());
				if (bindings == null) {
					LJAnalysisLogger.getInstance().log(
							1,
							"No constant bindings for the parameter \""
									+ p.getName() + "\" @ " + getStepName(),
							null);
					continue;
				}
				for (Binding binding : bindings) {
					if (binding instanceof ConstantBinding) {
						// An UnsupportedOperationException from adaptConstantBinding is caught
						// below and logged, so the remaining bindings of that parameter are lost,
						// but later parameters are still scanned.
						constantBindings_.add(adaptConstantBinding(p, (ConstantBinding) binding));
					}
				}
			} catch (Exception e) {
				LJAnalysisLogger.getInstance().log(
						1,
						"No constant bindings for the parameter \"" + p.getName()
						+ "\" @ " + getStepName(), e);
			}
		}

	}

	/**
	 * The constant's template must have a field named "Value" (capital V) holding a
	 * SimpleInstanceDescriptor; its value's toString() becomes the constant text. For example a
	 * Value field holding 5 gives the constant "5".
	 */
	private IConstantBinding adaptConstantBinding(IParameterDecl pChild, ConstantBinding binding) {
		AggregateInstanceDescriptor template = binding.getTemplate();
		InstanceDescriptor valueField = template.getField("Value");
		if (valueField == null) {
			throw new UnsupportedOperationException("The constant must define a field named value.");
		}
		if (!(valueField instanceof SimpleInstanceDescriptor)) {
			throw new UnsupportedOperationException("The constant must define the value field with simple type.");
		}

		String constant = ((SimpleInstanceDescriptor)valueField).getValue().toString();
		IConstantBinding constantBind = new ConstantBindingAdapter(pChild, constant);
		return constantBind;
	}
	public List<IConstantBinding> getConstantBindings() {
		if (constantBindings_ == null)
			adaptConstantBindings();
		return constantBindings_;
	}

	public String getPredicateExpr()
	{
		// Adapts only when the step declares a predicate and none is cached; a step without a
		// predicate always yields null.
		if (step_.hasCardinalityPredicate() && predicateExpr_ == null)
			adaptPredicateExpr();
		return predicateExpr_;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StepAdapter))
			return false;
		StepAdapter step2 = (StepAdapter)obj;
		// Two adapters are equal when they wrap equal steps, so different wrapper objects for the
		// same step act as one key; hashCode uses the same step to stay consistent.
		return step_.equals(step2.step_);
	}

	@Override
	public int hashCode() {
		return step_.hashCode();
	}



}
