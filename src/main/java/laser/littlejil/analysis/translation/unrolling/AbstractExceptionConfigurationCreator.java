/*
 * Gives subclasses one helper that builds a step instance's exception configuration according to
 * its kind and installs it on that step.
 */
package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.StepKind;

/**
 * The abstract class of exception configuration creator
 * 
 */
public abstract class AbstractExceptionConfigurationCreator implements
		IExceptionConfigurationCreator {

	/**
	 * Leaf steps get a LeafStepExceptionConfig whose exception combination is initialized at once,
	 * parallel steps get a ParallelStepExceptionConfig, and every other kind gets the default
	 * config. Any previous configuration on the step is replaced.
	 */
	protected void createExceptionConfig(IStepInstance stepInst) {
		IStepExceptionConfig config = null;
		if (stepInst.getStepKind() == StepKind.LEAF) {
			config = new LeafStepExceptionConfig(stepInst);
			((LeafStepExceptionConfig) config).initExceptionCombination();
		} else if (stepInst.getStepKind() == StepKind.PARALLEL) {
			config = new ParallelStepExceptionConfig(stepInst);
		} else {
			config = new DefaultStepExceptionConfig(stepInst);
		}
		stepInst.setExceptionConf(config);
	}

}
