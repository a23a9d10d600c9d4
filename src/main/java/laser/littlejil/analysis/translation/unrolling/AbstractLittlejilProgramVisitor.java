/*
 * Walks the step-instance graph of an unrolled program depth first from the root, letting
 * subclasses hook in through init, preProcessing, postProcessing and wrapUp. Each instance is
 * pre-processed first. Then its prerequisite, postrequisite, exception handler steps and substeps
 * are visited, in that order, and finally it is post-processed. Whatever a visit returns is
 * written back into the slot it came from, so a hook can substitute another instance.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The abstract class for visitors that traverse step instances of a program.
 */

public abstract class AbstractLittlejilProgramVisitor {
	protected ILJUnrolledProgram ljProgram_;
	protected Set<IStepInstance> visited_;
	/**
	 * When false, an instance already in visited_ is returned as it is, without running its hooks
	 * again; when true, a shared instance is processed at every reference to it.
	 */
	protected boolean revisit_;

	public AbstractLittlejilProgramVisitor() {
		this(null);
	}

	public AbstractLittlejilProgramVisitor(ILJUnrolledProgram ljProgram) {
		ljProgram_ = ljProgram;
		visited_ = new HashSet<IStepInstance>();
		revisit_ = false;
	}

	public void setLJProgram(ILJUnrolledProgram ljProgram) {
		ljProgram_ = ljProgram;
	}

	public ILJUnrolledProgram visit() {
		init();
		visit(ljProgram_.getRootStepInstance());
		wrapUp();
		return ljProgram_;
	}

	private IStepInstance visit(IStepInstance stepInst) {
		if (stepInst == null)
			return null;

		if (!revisit_) {
			if (visited_.contains(stepInst))
				return stepInst;

			visited_.add(stepInst);
		}

		// The children visited next are taken from the instance preProcessing returns, not from
		// the original.
		stepInst = preProcessing(stepInst);
		visitRequisites(stepInst);
		visitHandlers(stepInst);
		visitSubSteps(stepInst);

		stepInst = postProcessing(stepInst);
		return stepInst;
	}

	private void visitRequisites(IStepInstance stepInst) {
		stepInst.setPreRequisite(visit(stepInst.getPreRequisite()));
		stepInst.setPostRequisite(visit(stepInst.getPostRequisite()));
	}

	private void visitHandlers(IStepInstance stepInst) {
		// Every visited instance needs a non-null exception configuration here; null bindings in
		// it are skipped.
		for (ExceptionBinding eb : stepInst.getExceptionConfig()
				.getAllExceptionBindings()) {
			if (eb != null) {
				eb.setHandlerStep(visit(eb.getHandlerStep()));
			}
		}
	}

	private void visitSubSteps(IStepInstance stepInst) {
		if (!stepInst.isLeaf()) {
			List<IStepInstance> substeps = stepInst.getSubSteps();
			for (int i = 0; i < substeps.size(); i++) {
				// Written back by index so a substituted substep keeps its position among its
				// siblings.
				substeps.set(i, visit(substeps.get(i)));
			}
		}
	}

	protected IStepInstance preProcessing(IStepInstance stepInst) {
		return stepInst;
	}

	protected IStepInstance postProcessing(IStepInstance stepInst) {
		return stepInst;
	}

	protected void wrapUp() {
	}

	protected void init() {
	}
}
