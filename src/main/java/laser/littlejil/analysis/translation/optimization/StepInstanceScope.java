/*
 * Scopes a variable by the step instance that holds it, using the step tree's parent links.
 * contains tests ancestry. overlapWith compares root-to-step paths to decide whether two scopes
 * can be active at the same time. A scope of any other kind is never contained but always
 * overlaps.
 */
package laser.littlejil.analysis.translation.optimization;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.Context;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StepInstanceScope implements IVariableScope {

	private IStepInstance stepInst_;

	public StepInstanceScope(IStepInstance stepInst) {
		stepInst_ = stepInst;
	}

	/**
	 * True when this scope's step is the other scope's step or one of its ancestors, found by
	 * following getParent up to the root.
	 */
	public boolean contains(IVariableScope scope) {
		if (scope instanceof StepInstanceScope == false) // reference to static
			// variable
			return false;
		IStepInstance step = ((StepInstanceScope) scope).stepInst_;
		while (step != null) {
			if (step == stepInst_)
				return true;
			step = step.getParent();
		}
		return false;
	}

	/**
	 * Nested paths always overlap. Example: paths [R, A, X] and [R, B] first differ at index 1, so
	 * A and B are checked under parent R; they overlap if R is parallel or a choice, but not if R
	 * is sequential.
	 */
	public boolean overlapWith(IVariableScope scope) {
		if (scope instanceof StepInstanceScope == false)
			return true;
		Context c1 = getContext(stepInst_);
		Context c2 = getContext(((StepInstanceScope) scope).stepInst_);
		for (int i = 0;; i++) {
			if (i == c2.size())
				return true;
			if (i == c1.size())
				return true;
			if (c1.elementAt(i) != c2.elementAt(i)) {
				IStepInstance s1 = c1.elementAt(i);
				IStepInstance s2 = c2.elementAt(i);
				IStepInstance parent = c1.elementAt(i - 1);
				return mightInParallel(s1, s2, parent);
			}
		}
	}

	/**
	 * Builds the path from the root to stepInst by prepending each ancestor, so index 0 holds the
	 * root and the last index holds stepInst.
	 */
	private Context getContext(IStepInstance stepInst) {
		Context ctx = new Context();
		IStepInstance parent = stepInst;
		while (parent != null) {
			ctx.add(0, parent);
			parent = parent.getParent();
		}
		return ctx;
	}

	/**
	 * Sibling substeps may run together under a parallel or choice parent; sibling handlers may do
	 * so only when a single handler map of the parent holds both.
	 */
	private boolean mightInParallel(IStepInstance s1, IStepInstance s2,
			IStepInstance parent) {
		if (s1.getChildType() == ChildStepType.SUBSTEP
				&& s2.getChildType() == ChildStepType.SUBSTEP) {
			if (parent.getStepKind() == StepKind.PARALLEL)
				return true;
			else if (parent.getStepKind() == StepKind.CHOICE)
				return true;
		}
		if (s1.getChildType() == ChildStepType.HANDLER
				&& s2.getChildType() == ChildStepType.HANDLER) {
			if (handlerStepInParallel(parent, s1, s2))
				return true;
		}
		return false;
	}

	private boolean handlerStepInParallel(IStepInstance parent,
			IStepInstance s1, IStepInstance s2) {
		for (ExceptionHandlerMap handlerMap : parent.getExceptionConfig()
				.getAllHandlerMaps()) {
			if (handlerMap.containHandlerStep(s1)
					&& handlerMap.containHandlerStep(s2))
				return true;
		}
		return false;
	}
}
