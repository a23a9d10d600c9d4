package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**************************************************************************************
  * 
  * StartedActionBuilder is the base for builders of the actions of started steps.
  * It keeps the substeps of the step and the builder for the handler portion of code.
  * 
 **************************************************************************************/
public abstract class StartedActionBuilder extends AbstractStepActionBuilder {
	
	// substeps
	protected List<IStepInstance> subSteps_;
	// step handler to build handler portion of code
	protected IExceptionHandlingActionBuilder handlerActionBuilder_;
	
	/*************************************************************************************************
	 * 
	 * Extract substeps
	 *
	 *************************************************************************************************/
	@Override
	public void init(IStepInstance stepInst, BirStep birStep) {
		// Runs the base initialization first, then reads the substeps of the new step instance.
		super.init(stepInst, birStep);
		// get substep list
		subSteps_ = stepInst.getSubSteps();
	}
	
	/**
	 * The handler builder stays null until this is called, so subclasses must check before use.
	 */
	public void setHandlerActionBuilder(IExceptionHandlingActionBuilder handlerActionBuilder) {
		handlerActionBuilder_ = handlerActionBuilder;
	}
}
