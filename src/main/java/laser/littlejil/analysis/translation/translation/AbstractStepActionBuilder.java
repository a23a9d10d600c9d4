package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * An abstract class of the step action builder. This abstract class only
 * has a initialization method.
 *
 */
public abstract class AbstractStepActionBuilder implements IStepActionBuilder {
	/**
	 * The step instance currently being processed in Little-JIL.
	 */
	protected IStepInstance stepInst_;
	
	/**
	 * The corresponding BIR step.
	 */
	protected BirStep birStep_;
	
	/**
	 * The data structure map which is contructed in the variable allocation step.
	 */
	protected
	DataStructureMap dataStructureMap_;
	
	/**
	 * Call this before building the actions of each step, because it rebinds all three fields. The
	 * data structure map is read from the step's unrolled program, so variable allocation must
	 * already have stored it there.
	 */
	public void init(IStepInstance stepInst, BirStep birStep) {
		stepInst_ = stepInst;
		birStep_ = birStep;
		dataStructureMap_ = stepInst.getUnrolledLJProgram().getDataStructureMap();
	}
}
