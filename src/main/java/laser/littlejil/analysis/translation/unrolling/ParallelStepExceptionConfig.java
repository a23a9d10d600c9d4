/*
 * Holds the exception configuration of a parallel step, where every substep shares a single
 * handler map. The exceptions the substeps can raise together are the product of each substep's
 * combination. The step rethrows those the shared map leaves unhandled, together with what the
 * handler steps and the requisites can raise.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.HashMap;
import java.util.List;

/**
 * Exceptions by the substep has one same (*Ref*) of handlerMap, and this
 * handlerMap points to all the handlers that are defined for the parallel step.
 */
public class ParallelStepExceptionConfig extends StepExceptionConfig {

	private static final long serialVersionUID = 1L;

	/**
	 * One map object is stored under each substep key, so a change made through any substep's
	 * entry is seen by all of them.
	 */
	public ParallelStepExceptionConfig(IStepInstance step) {
		super(step);
		ExceptionHandlerMap handlerMap = new ExceptionHandlerMap();
		for (IStepInstance sub : stepInstance_.getSubSteps()) {
			handlerMaps_.put(sub, handlerMap);
		}

	}

	@Override
	public ExceptionCombination getSubstepsExceptionCombination() {
		ExceptionCombination ec = new ExceptionCombination();
		List<IStepInstance> substeps = stepInstance_.getSubSteps();
		for (int i = 0; i < substeps.size(); i++) {
			ec.productWith(substeps.get(i).getExceptionConfig().getExceptionCombination());
		}
		return ec;
	}

	@Override
	public void computeRethrowExceptions() {
		exceptionCombination_ = new ExceptionCombination();

		// Reading the first substep's entry is enough because all entries hold the same map; the
		// step needs at least one substep here.
		ExceptionHandlerMap handlerMap = handlerMaps_.get(stepInstance_.getSubSteps().get(0));

		List<ExceptionInstance> handledExceptions = handlerMap.nonRethrownExceptions();

		ExceptionCombination subec = getSubstepsExceptionCombination();

		ExceptionCombination handlerEcProduct = handlerMap.handlerStepsEcProduct(subec);

		// Handled exceptions are removed from the substep product before the handlers' own
		// exceptions are added back.
		exceptionCombination_.unoinWith(subec.removeAll(handledExceptions).unoinWith(handlerEcProduct));

		if (stepInstance_.getPreRequisite() != null)
			exceptionCombination_.unoinWith(stepInstance_.getPreRequisite().getExceptionConfig().getExceptionCombination());

		if (stepInstance_.getPostRequisite() != null)
			exceptionCombination_.unoinWith(stepInstance_.getPostRequisite().getExceptionConfig().getExceptionCombination());
	}

	@Override
	public IStepExceptionConfig clone() {
		ParallelStepExceptionConfig copy = new ParallelStepExceptionConfig(stepInstance_);

		copy.exceptionCombination_ = new ExceptionCombination(exceptionCombination_);

		// Replaces the fresh shared map built by the constructor, so the copy refers to the
		// original's handler map objects.
		copy.handlerMaps_ = new HashMap<IStepInstance, ExceptionHandlerMap>();

		for (IStepInstance si : handlerMaps_.keySet()) {
			copy.handlerMaps_.put(si, handlerMaps_.get(si));
		}
		return copy;
	}
}
