/*
 * Loads a Little-JIL process from a jul archive or from ljx modules, resolves the root step into a
 * simple Step, and wraps it as the program's root. Step wrappers are created fresh on every
 * request and all kept in a list. Parameter, exception and channel wrappers are cached per
 * declaration or per name, so repeated lookups share one instance. Each loader ends by registering
 * the NoMoreAlternatives exception with ProcessExceptionDecls. The class also translates
 * continuation actions, step kinds and channel binding modes into adapter enums, throwing
 * AdaptionException on any value it does not recognise.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.juliette.jul.JarJulFile;
import laser.juliette.jul.JulFile;
import laser.littlejil.analysis.translation.adapter.AdaptionException;
import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.ILJProgram;
import laser.littlejil.analysis.translation.adapter.ILJStep;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;
import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.adapter.lj1_4.channel.ChannelTable;
import laser.lj.ChannelBinding;
import laser.lj.ContinuationAction;
import laser.lj.InterfaceDeclaration;
import laser.lj.Step;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.PersistentStoreInterface;
import laser.lj.ast.resolved.ResolvedNode;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;

public class ProgramAdapter implements ILJProgram {
	private static final long serialVersionUID = 1L;

	/**
	 * The bare name, which ExceptionDeclAdapter.compatibleWith also substitutes for the qualified
	 * form.
	 */
	private static final String NoMoreAlternativesExceptionName = "NoMoreAlternatives";
	private StepAdapter rootStep_;
	/**
	 * A list, not a map: every wrapper from getStepWrapper is appended, so a Step wrapped twice
	 * appears twice.
	 */
	private transient List<StepAdapter> stepWrapperMap_ = new ArrayList<StepAdapter>();
	/**
	 * These transient caches are not serialized, and because field initializers do not run during
	 * default deserialization, they are null in a deserialized instance.
	 */
	private transient Map<InterfaceDeclaration, ParameterDeclarationAdapter> parameterWrapperMap_ = new HashMap<InterfaceDeclaration, ParameterDeclarationAdapter>();
	private transient Map<InterfaceDeclaration, ExceptionDeclAdapter> exceptionWrapperMap_ = new HashMap<InterfaceDeclaration, ExceptionDeclAdapter>();
	private transient Map<String, IChannelDecl> channels_ = new HashMap<String, IChannelDecl>();
	private transient ChannelTable channelTable_;

	/**
	 * Field initializers run before this body, so the caches exist when the root is wrapped, and
	 * the root becomes the first entry of the step list. A null root leaves rootStep_ null.
	 */
	public ProgramAdapter(Step root) {
		rootStep_ = getStepWrapper(root);
	}

	public static ProgramAdapter loadJul(String fileName) throws Exception {
		
		File f = new File(fileName);
		JulFile julFile = new JarJulFile(f);
		Step root = getRootStep(julFile);
		ProgramAdapter pa = new ProgramAdapter(root);
		// This runs on every load, but because ExceptionDeclAdapter interns by name, every load
		// after the first reuses the same NoMoreAlternatives wrapper.
		initProcessExceptionDecls();

		return pa;
	}

	public static ProgramAdapter loadLjx(String projectName, String moduleName, String rootStep) throws Exception {
		
		PersistentStoreInterface ps = FactoryFactory.createPersistentStoreInterface();

		File p = new File(projectName);
		// Only the top level of the directory is scanned, and files without the .ljx suffix are
		// skipped.
		if (!p.isDirectory())
			throw new Exception("Little-JIL project should be a directory");
		List<Module> modules = new ArrayList<Module>();
		Module module = null;
		for (File f : p.listFiles()) {
			if (!f.getName().endsWith(".ljx"))
				continue;

			URI uri = f.toURI();
			Module m = ps.retrieve(uri);
			// moduleName must be the full file name including ".ljx". If no file matches, module
			// stays null and initRoot throws NullPointerException.
			if (f.getName().equals(moduleName)) {
				module = m;
			}

			// Every .ljx module, the chosen one included, is handed to initRoot for resolution.
			modules.add(m);
		}

		Step root = initRoot(modules, module, rootStep);

		ProgramAdapter pa = new ProgramAdapter(root);
		initProcessExceptionDecls();

		return pa;
	}

	public static ProgramAdapter loadLjx(String fileName, String rootStep) throws Exception {
		
		PersistentStoreInterface ps = FactoryFactory.createPersistentStoreInterface();

		File f = new File(fileName);
		URI uri = f.toURI();
		List<Module> modules = new ArrayList<Module>();
		Module m = ps.retrieve(uri);
		modules.add(m);

		// The single module serves as both the module list and the module that must export the
		// root.
		Step root = initRoot(modules, m, rootStep);

		ProgramAdapter pa = new ProgramAdapter(root);
		initProcessExceptionDecls();
		return pa;
	}

	public static ProgramAdapter loadLjx(List<Module> modules, Module module, String rootStep) throws Exception {

		Step root = initRoot(modules, module, rootStep);

		ProgramAdapter pa = new ProgramAdapter(root);
		initProcessExceptionDecls();
		return pa;
	}

	private static Step initRoot(List<Module> modules, Module module, String rootStep) throws Exception {

		ASTNodeAdapterFactory afactory = FactoryFactory.createASTNodeAdapterFactory();

		// A name the module does not export skips the search and falls through to the
		// AdaptionException. Otherwise, the first StepDeclaration with that name is used.
		if (module.getExportedProcessFragments().contains(rootStep))
			for (laser.lj.ast.structure.Step s : module.getProcessFragments()) {
				if (s instanceof laser.lj.ast.structure.StepDeclaration) {
					laser.lj.ast.structure.StepDeclaration ss = (laser.lj.ast.structure.StepDeclaration) s;
					if (!ss.getStepName().equals(rootStep))
						continue;
					// The declaration is resolved against all supplied modules before being
					// converted into a simple Step.
					ResolvedNode rs = afactory.wrapAsResolvedNode(ss, modules);

					laser.lj.simple.StepFactory sfactory = new laser.lj.simple.StepFactory();
					Step root = sfactory.wrapAsStep((laser.lj.ast.resolved.StepDeclaration) rs);
					return root;
				}
			}
		throw new AdaptionException("Could not find the root step: " + rootStep);
	}

	public Collection<StepAdapter> getAllSteps() {
		// A read-only view backed by the live list, so steps wrapped later still show up in it.
		return Collections.unmodifiableList(stepWrapperMap_);
	}

	private static Step getRootStep(JulFile julFile) throws Exception {

		ASTNodeAdapterFactory afactory = FactoryFactory.createASTNodeAdapterFactory();

		// A jul archive carries its own entry point, so no root name is needed here.
		laser.lj.ast.structure.StepDeclaration ss = julFile.getEntryPoint();

		ResolvedNode rs = afactory.wrapAsResolvedNode(ss, julFile.getPath());

		laser.lj.simple.StepFactory sfactory = new laser.lj.simple.StepFactory();
		Step root = sfactory.wrapAsStep((laser.lj.ast.resolved.StepDeclaration) rs);
		return root;
	}

	/**
	 * Null steps and null-object steps yield null. Any other step gets a new wrapper on each call,
	 * even if it was wrapped before, and that wrapper is recorded in the list.
	 */
	public StepAdapter getStepWrapper(Step step) {
		if (step == null || step.isNull())
			return null;
		StepAdapter stepWrapper = new StepAdapter(step, this);
		stepWrapperMap_.add(stepWrapper);

		return stepWrapper;
	}

	public ParameterDeclarationAdapter getParameterWrapper(InterfaceDeclaration para) {
		if (para == null)
			return null;

		// Cached by declaration key, so repeated lookups for the same InterfaceDeclaration return
		// one wrapper.
		ParameterDeclarationAdapter paraWrapper = parameterWrapperMap_.get(para);
		if (paraWrapper == null) {
			paraWrapper = new ParameterDeclarationAdapter(para);
			parameterWrapperMap_.put(para, paraWrapper);
		}
		return paraWrapper;
	}

	public ExceptionDeclAdapter getExceptionWrapper(InterfaceDeclaration para) {
		if (para == null)
			return null;

		ExceptionDeclAdapter exceptionWrapper = exceptionWrapperMap_.get(para);
		if (exceptionWrapper == null) {
			// Goes through the static name-keyed store, so two declarations with the same object
			// type share one wrapper.
			exceptionWrapper = ExceptionDeclAdapter.newInstance(para);
			if (exceptionWrapper.getExceptionDecl() == null)
				throw new AdaptionException("\"" + para.getName() + "\"" + " is an invalid exception delcaration");
			exceptionWrapperMap_.put(para, exceptionWrapper);
		}
		return exceptionWrapper;
	}

	@Override
	public ILJStep getRootStep() {
		return rootStep_;
	}

	protected static void initProcessExceptionDecls() {
		// Built from the bare name alone. If a wrapper for that name already exists, newInstance
		// returns it and this descriptor is discarded.
		AggregateInstanceDescriptor noMoreAltException = new AggregateInstanceDescriptor(NoMoreAlternativesExceptionName);
		IExceptionDecl decl = ExceptionDeclAdapter.newInstance(noMoreAltException);
		
		ProcessExceptionDecls.setNoMoreAlternativesExceptionDecl(decl);
		ProcessExceptionDecls.initializationComplete();
	}

	public Collection<IChannelDecl> getChannelDecls() {
		// A live view of the map's values, so it reflects later addChannelDecl calls.
		return channels_.values();
	}

	public IChannelDecl getChannelDecl(String name) {
		return channels_.get(name);
	}
	
	/**
	 * Non-channel declarations throw. Channels are keyed by name, so a later declaration with an
	 * existing name gets the first wrapper, and its own template is ignored.
	 */
	public IChannelDecl addChannelDecl(InterfaceDeclaration decl) {
		if (decl.getDeclarationKind() != InterfaceDeclaration.DeclarationKind.CHANNEL)
			throw new RuntimeException("decl is not a channel decl.");
		
		IChannelDecl ch = channels_.get(decl.getName());
		if (ch == null){
			String typeName = null;
			if (decl.getTemplate() != null)
				typeName = decl.getTemplate().getObjectType();
			ch = new ChannelDeclAdapter(decl.getName(),typeName);
			channels_.put(decl.getName(), ch);
		}
		
		return ch;
	}
	
	/**
	 * Maps the four continuation actions one to one. Any other value, including null, throws
	 * AdaptionException naming the step.
	 */
	public ControlFlowBadge getCtrlFlowBadge(Step step) {
		ContinuationAction contAct = step.getContinuationAction();

		ControlFlowBadge badge = null;
		if (contAct == ContinuationAction.COMPLETE)
			badge = ControlFlowBadge.COMPLETE;
		else if (contAct == ContinuationAction.CONTINUE)
			badge = ControlFlowBadge.CONTINUE;
		else if (contAct == ContinuationAction.RESTART)
			badge = ControlFlowBadge.RESTART;
		else if (contAct == ContinuationAction.RETHROW)
			badge = ControlFlowBadge.RETHROW;
		else
			throw new AdaptionException("Unknow continuation action: " + contAct + " for " + step.getName());

		return badge;
	}

	/**
	 * Tests run in the order leaf, sequential, parallel, choice, try, and the first match wins. A
	 * step matching none of them throws.
	 */
	public StepKind adaptStepKind(Step step) {
		if (step.isLeaf())
			return StepKind.LEAF;

		if (step.isSequential())
			return StepKind.SEQUENTIAL;

		if (step.isParallel())
			return StepKind.PARALLEL;

		if (step.isChoice())
			return StepKind.CHOICE;

		if (step.isTry())
			return StepKind.TRY;

		throw new AdaptionException("Unknown Step Kind.");
	}

	/**
	 * The channel must already have been registered through addChannelDecl, or AdaptionException
	 * is thrown. A new binding object is returned on every call.
	 */
	public ChannelBindingAdapter getChannelBindingAdapter(IParameterDecl p, ChannelBinding cb) {
		String channelName = null;
		channelName = cb.getChannelDeclaration().getName();
		IChannelDecl ch = channels_.get(channelName);
		if (ch == null){
			throw new AdaptionException("Undefined channel name " + channelName);
		}
		ChannelBindingMode mode = adaptChannelBindingMode(cb.getMode());
		return new ChannelBindingAdapter(p, ch, mode);
	}

	/**
	 * The five modes map by name. Any other value, including null, throws AdaptionException.
	 */
	private ChannelBindingMode adaptChannelBindingMode(ChannelBinding.Mode mode) {
		if (mode == ChannelBinding.Mode.READ)
			return ChannelBindingMode.READ;

		if (mode == ChannelBinding.Mode.READ_NOWAIT)
			return ChannelBindingMode.READ_NOWAIT;

		if (mode == ChannelBinding.Mode.TAKE)
			return ChannelBindingMode.TAKE;

		if (mode == ChannelBinding.Mode.TAKE_NOWAIT)
			return ChannelBindingMode.TAKE_NOWAIT;

		if (mode == ChannelBinding.Mode.WRITE)
			return ChannelBindingMode.WRITE;

		throw new AdaptionException("Unknown channel binding mode " + mode);
	}
	
	public ChannelTable getChannelTable(){
		return channelTable_;
	}
}
