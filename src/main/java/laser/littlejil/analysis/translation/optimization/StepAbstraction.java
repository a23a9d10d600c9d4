/*
 * Collapses composite steps into leaves when neither their substeps nor the handler steps for
 * those substeps' exceptions are related, as judged by the injected identifier. perform stores the
 * program and runs the inherited visit. preProcessing hands each step to abstractSubSteps, which
 * inspects the substeps and, if none matter, converts the step through the program's step-instance
 * factory.
 */
package laser.littlejil.analysis.translation.optimization;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.unrolling.AbstractLittlejilProgramVisitor;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionCombination;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StepAbstraction extends AbstractLittlejilProgramVisitor implements
		IOptimization {
	private IRelatedStepIdentifier relatedStepIdentifer_;

	
	public StepAbstraction(IRelatedStepIdentifier relatedStepIdentifier) {
		relatedStepIdentifer_ = relatedStepIdentifier;
	}

	protected IStepInstance preProcessing(IStepInstance stepInst) {
		return abstractSubSteps(stepInst);
	}

	/**
	 * Returns stepInst unchanged if it is a leaf, if any substep is related, or if a substep has
	 * an exception whose handler, in stepInst's handler map for that substep, is related. Example:
	 * with substeps A and B, neither related, where B's exception is handled by related step H,
	 * the loop returns at B and stepInst stays composite.
	 */
	private IStepInstance abstractSubSteps(IStepInstance stepInst) {
		if (stepInst.isLeaf()==true)
			return stepInst;
		for (IStepInstance sub: stepInst.getSubSteps()) {
			if (relatedStepIdentifer_.isRelated(sub)==true)
				return stepInst;
			ExceptionCombination subec = sub.getExceptionConfig()
					.getExceptionCombination();
			ExceptionHandlerMap handlerMap = stepInst.getExceptionConfig()
					.getHandlerMap(sub);
			// subexceptions get handled by handlerMap
			if (hasRelatedException(subec, handlerMap))
				return stepInst;
			// TODO configure substep's exceptions to this stepInst
			// TODO bindings if any must be unbound
		}
		// at this point we know substeps dont matter
		IStepInstance pre=stepInst.getPreRequisite();
		IStepInstance post=stepInst.getPostRequisite();
		// Requisites are detached before the leaf conversion and reattached after it, so rethrow
		// exceptions are computed once without them and again with them.
		stepInst.setPreRequisite(null);
		stepInst.setPostRequisite(null);
		stepInst.getExceptionConfig().computeRethrowExceptions();
		ljProgram_.getStepInstanceFactory().changeToLeaf(stepInst);
		stepInst.setPreRequisite(pre);
		stepInst.setPostRequisite(post);
		stepInst.getExceptionConfig().computeRethrowExceptions();
		
		return stepInst;
	}

	/**
	 * True as soon as one exception in the combination maps to a related handler step; exceptions
	 * bound to no handler step are skipped, and every exception is assumed to have a binding in
	 * the map.
	 */
	private boolean hasRelatedException(ExceptionCombination exceptionCombination, ExceptionHandlerMap handlerMap) {
		for (ExceptionInstance e: exceptionCombination.getAllExceptions()) {
			ExceptionBinding eb = handlerMap.get(e);
			assert(eb!=null);
			if (eb.getHandlerStep()==null)
				continue;
			IStepInstance handlerstep= eb.getHandlerStep();
			if(relatedStepIdentifer_.isRelated(handlerstep))
				return true;
		}
		return false;
	}
	
	public void perform(ILJUnrolledProgram ljProg) {
		LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO, "Step Abstraction started", null);
		
		// The program must be set before visit, since abstractSubSteps reaches the step factory
		// through ljProgram_.
		setLJProgram(ljProg);
		visit();
		
		LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO, "Step Abstraction completed", null);
	}

}
