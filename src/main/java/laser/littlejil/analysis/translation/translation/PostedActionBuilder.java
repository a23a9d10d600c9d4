/*
 * Chains what runs when a step is posted: the posting actions, the retract test, opt-out and
 * preparation, each built by a delegate builder. The four delegates must be set before init, which
 * passes the step to each of them. Control goes from the step's post target to the retract block,
 * then opt-out, then preparation, then to a prerequisite's posting or straight to Started.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class PostedActionBuilder extends AbstractStepActionBuilder {
	
	protected PostingActionBuilder
		postingActionBuilder_;
	protected RetractedActionBuilder
		retractActionBuilder_;
	protected OptOutActionBuilder
		optOutActionBuilder_;
	protected PreparationActionBuilder 
		preparationActionBuilder_;
	
	public PostedActionBuilder() {
	}
	
	@Override
	public void init(IStepInstance stepInst, BirStep birStep) {
		super.init( stepInst, birStep );
		
		postingActionBuilder_.init( stepInst, birStep );
		retractActionBuilder_.init( stepInst, birStep );
		optOutActionBuilder_.init( stepInst, birStep );
		preparationActionBuilder_.init( stepInst, birStep );

	}

	public BirBlock build() throws TranslationException {
		// The posting block is not linked here; PostingActionBuilder sets the step's posting
		// target itself.
		postingActionBuilder_.build();
		BirBlock retractActions = retractActionBuilder_.build();
		BirBlock optOutActions = optOutActionBuilder_.build();
		BirBlock resAcquisitionActions = preparationActionBuilder_.build();
		
		birStep_.setPostTarget( retractActions.getEntry() );
		retractActions.setTarget( optOutActions.getEntry() );	
		optOutActions.setTarget( resAcquisitionActions.getEntry() );	
		
		// With a prerequisite, preparation leads into its posting; its completion then starts this
		// step and its termination terminates this step.
		if (stepInst_.getPreRequisite() != null) {
			resAcquisitionActions.setTarget( stepInst_.getPreRequisite().getBir().getPosting() );
			
			stepInst_.getPreRequisite().getBir().setCompleteTarget( birStep_.getStarted() );
			stepInst_.getPreRequisite().getBir().setTerminateTarget( birStep_.getTerminated() );
		}
		else {
			resAcquisitionActions.setTarget( birStep_.getStarted() );
		}

		return null;
	}

	public OptOutActionBuilder getOptOutActionBuilder() {
		return optOutActionBuilder_;
	}

	public void setOptOutActionBuilder(OptOutActionBuilder optOutActionBuilder) {
		this.optOutActionBuilder_ = optOutActionBuilder;
	}

	public PostingActionBuilder getPostingActionBuilder() {
		return postingActionBuilder_;
	}

	public void setPostingActionBuilder(PostingActionBuilder postingActionBuilder) {
		this.postingActionBuilder_ = postingActionBuilder;
	}

	public PreparationActionBuilder getPreparationActionBuilder() {
		return preparationActionBuilder_;
	}

	public void setPreparationActionBuilder(
			PreparationActionBuilder preparationActionBuilder) {
		this.preparationActionBuilder_ = preparationActionBuilder;
	}

	public RetractedActionBuilder getRetractActionBuilder() {
		return retractActionBuilder_;
	}

	public void setRetractActionBuilder(RetractedActionBuilder retractActionBuilder) {
		this.retractActionBuilder_ = retractActionBuilder;
	}
}
