package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.bir.BirThread;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/***************************************************************************************
 * 
 * User-defined BIR builders:
 * PostedActionBuilder: build actions posted to step instance.
 * StartedActionBuilder: build actions by started steps.
 * CompletingActionBuilder: build actions that will be executed before completes.
 *
 ***************************************************************************************/
public class StepTranslator {
	
	//attributes of this step translator
	protected IStepInstance stepInst_;
	/**
	 * Replaced on each translate call with a new skeleton from createBirSkeleton.
	 */
	protected BirStep birStep_; //the bir representation of the step instance
	//builder for each category of actions 
	protected CompletingActionBuilder completingActionBuilder_;
	protected PostedActionBuilder postedActionBuilder_;
	protected StartedActionBuilder startActionBuilder_;
	/**
	 * Unlike the three builders above, this one has no setter here.
	 */
	protected IExceptionHandlingActionBuilder handlerActionBuilder_;
	
	/**
	 * initialize for building new step. This method also initialize
	 * all the action builders
	 * @param stepInst
	 */
	private void initialize(IStepInstance stepInst) {
		//set step instance to be translated
		stepInst_ = stepInst;
		//create skeleton
		birStep_ = createBirSkeleton();
		//initialize all builders
		postedActionBuilder_.init(stepInst_, birStep_);
		// The builders receive birStep_, so the skeleton must be created before any builder's
		// init.
		completingActionBuilder_.init(stepInst_, birStep_);
		startActionBuilder_.init(stepInst_, birStep_);		
	}
	
	/**
	 * The actual builders take care of building the locations and transitions
	 * @param stepInst The step instance to build code for
	 * @throws TranslationException 		
	 */
	public BirStep translate(IStepInstance stepInst, DataStructureMap dataStructureMap) throws TranslationException {
		// Rejects a step instance whose BIR representation already exists instead of translating
		// it again.
		if(stepInst.getBir() != null)
			throw new TranslationException("Translate a step more than once");
		//initialize to build this new step instance
		initialize(stepInst);
		
		//start building
		postedActionBuilder_.build();
		// Builders run in the order posted, completing, started; all three setters must be called
		// before translate, or initialize fails.
		completingActionBuilder_.build();
		startActionBuilder_.build();
		
		return birStep_;
	}
	
	/***************************************************************************************
	 * 
	 * The done variable is looked up from the BIR representation of the step instance.
	 * A thread is created for
	 * 		root
	 * 		handler
	 * 		substep of a parallel or choice step
	 * otherwise a plain step is created.
	 * 
	 ***************************************************************************************/
	private BirStep createBirSkeleton() {
		// The done variable comes from the data structure map; a step without a representation
		// gets a null done variable.
		DataStructureMap dataStructureMap = stepInst_.getUnrolledLJProgram().getDataStructureMap();
		BirVariable doneVar = null;
		//retrieve BIR data from each step
		StepInstanceDataBirImp imp = (StepInstanceDataBirImp )dataStructureMap.getBirRepresentation(stepInst_);
		//obtain different BirVariables
		if(imp != null)  
			doneVar = imp.getDoneVar();
		//if the stepInst is the root step, 
		if(stepInst_.getParent() == null)
			return new BirThread(stepInst_, doneVar);
		else if(stepInst_.getChildType() == ChildStepType.HANDLER || 
				(stepInst_.getChildType() == ChildStepType.SUBSTEP &&
					(stepInst_.getParent().getStepKind() == StepKind.PARALLEL || 
					stepInst_.getParent().getStepKind() == StepKind.CHOICE))	)
			return new BirThread(stepInst_, doneVar);
		else 
			return new BirStep(stepInst_, doneVar);
	}
	
	//accessors
	public void setPostedActionBuilder(PostedActionBuilder postedActionBuilder) {
		postedActionBuilder_ = postedActionBuilder;
	}
	public void setCompletingActionBuilder( CompletingActionBuilder completingActionBuilder) {
		completingActionBuilder_ = completingActionBuilder;
	}
	public void setStartedActionBuilder( StartedActionBuilder startActionBuilder) {
		startActionBuilder_ = startActionBuilder;
	}
}
