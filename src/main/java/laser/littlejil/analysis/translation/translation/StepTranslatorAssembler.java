/*
 * Picks, for each step instance, the action builders that make up its translation and plugs them
 * into a single StepTranslator. getTranslator fills three slots. The first is the posted builder,
 * itself configured with opt-out, posting, preparation and a retract builder chosen by how the
 * step relates to its parent. The second is a started builder chosen by the step's kind, and the
 * third is the completing builder. Every builder and the translator are created once in the
 * constructor and reused, so each call reconfigures the same objects and a translator returned
 * earlier reflects the most recent call.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * Assemble action builders to construct step translator.
 */

public class StepTranslatorAssembler {
	/**
	 * One translator shared by all calls to getTranslator; it is changed in place each time, not
	 * copied.
	 */
	private StepTranslator stepTranslator_ = new StepTranslator();
	private LeafStartedActionBuilder leafStartActionBuilder_;
	private SequentialStartedActionBuilder sequentialStartActionBuilder_;
	private TryStartedActionBuilder tryStartActionBuilder_;
	private ParallelStartedActionBuilder parallelStartActionBuilder_;
	private ChoiceStartedActionBuilder choiceStartActionBuilder_;

	private OptOutActionBuilder optOutActionBuilder_;
	private PreparationActionBuilder preparationActionBuilder_;

	private DefaultRetractedActionBuilder defaultRetractActionBuilder_;
	private ParallelSubRetractedActionBuilder parallelSubRetractActionBuilder_;
	private ChoiceSubRetractedActionBuilder choiceSubRetractActionBuilder_;
	private PostingActionBuilder postingActionBuilder_;

	private PostedActionBuilder postedActionBuilder_;

	private CompletingActionBuilder completingActionBuilder_;

	/**
	 * Shared by every started builder; getStartActionBuilder attaches it to whichever builder it
	 * picks.
	 */
	private IExceptionHandlingActionBuilder handlerActionBuilder_;

	/**
	 * Only the leaf start builder receives the customized actions table; the other builders take
	 * no configuration.
	 */
	public StepTranslatorAssembler(CustomizedActionsTable customizedActionsTable) {
		leafStartActionBuilder_ = new LeafStartedActionBuilder(
				customizedActionsTable);
		sequentialStartActionBuilder_ = new SequentialStartedActionBuilder();
		tryStartActionBuilder_ = new TryStartedActionBuilder();
		parallelStartActionBuilder_ = new ParallelStartedActionBuilder();
		choiceStartActionBuilder_ = new ChoiceStartedActionBuilder();
		optOutActionBuilder_ = new OptOutActionBuilder();
		preparationActionBuilder_ = new PreparationActionBuilder();
		defaultRetractActionBuilder_ = new DefaultRetractedActionBuilder();
		parallelSubRetractActionBuilder_ = new ParallelSubRetractedActionBuilder();
		choiceSubRetractActionBuilder_ = new ChoiceSubRetractedActionBuilder();
		postingActionBuilder_ = new PostingActionBuilder();
		postedActionBuilder_ = new PostedActionBuilder();
		completingActionBuilder_ = new CompletingActionBuilder();

		handlerActionBuilder_ = new SingletonExceptionHandlingActionBuilder();
	}

	public StepTranslator getTranslator(IStepInstance stepInst) {
		// The parent is passed along so the retract builder can depend on the parent's kind; a
		// null parent selects the default retract builder.
		stepTranslator_.setPostedActionBuilder(getPostedActionBuilder(stepInst,
				stepInst.getParent()));
		// For a step kind other than LEAF, SEQUENTIAL, TRY, PARALLEL or CHOICE, this sets a null
		// started builder.
		stepTranslator_.setStartedActionBuilder(getStartActionBuilder(stepInst));
		stepTranslator_.setCompletingActionBuilder(getCompletingActionBuilder());

		return stepTranslator_;
	}

	private PostedActionBuilder getPostedActionBuilder(IStepInstance stepInst,
			IStepInstance parent) {
		postedActionBuilder_.setOptOutActionBuilder(getOptOutActionBuilder());
		postedActionBuilder_
				.setPostingActionBuilder(getPostingActionBuilder());
		postedActionBuilder_
				.setPreparationActionBuilder(getPreparationActionBuilder());
		postedActionBuilder_.setRetractActionBuilder(getRetractActionBuilder(
				stepInst, parent));
		return postedActionBuilder_;
	}

	private OptOutActionBuilder getOptOutActionBuilder() {
		return optOutActionBuilder_;
	}

	private PostingActionBuilder getPostingActionBuilder() {
		return postingActionBuilder_;
	}

	private PreparationActionBuilder getPreparationActionBuilder() {
		return preparationActionBuilder_;
	}

	private RetractedActionBuilder getRetractActionBuilder(
			IStepInstance stepInst, IStepInstance parent) {
		// Only a SUBSTEP child counts, so a handler or requisite of a choice or parallel step gets
		// the default builder. Example: a SUBSTEP under a CHOICE parent yields
		// choiceSubRetractActionBuilder_, while the same child under a SEQUENTIAL parent yields
		// defaultRetractActionBuilder_.
		if (isSubstepOfChoiceStep(stepInst, parent)) {
			return choiceSubRetractActionBuilder_;
		} else if (isSubstepOfParallelStep(stepInst, parent)) {
			return parallelSubRetractActionBuilder_;
		} else {
			return defaultRetractActionBuilder_;
		}
	}

	private boolean isSubstepOfChoiceStep(IStepInstance stepInst,
			IStepInstance parent) {
		// The null check on parent comes before getStepKind, so a parentless step returns false
		// instead of dereferencing null.
		if (stepInst.getChildType() == ChildStepType.SUBSTEP
				&& parent != null
				&& parent.getStepKind() == StepKind.CHOICE) {
			return true;
		}
		return false;
	}

	private boolean isSubstepOfParallelStep(IStepInstance stepInst,
			IStepInstance parent) {
		if (stepInst.getChildType() == ChildStepType.SUBSTEP
				&& parent != null
				&& parent.getStepKind() == StepKind.PARALLEL) {
			return true;
		}
		return false;
	}

	private StartedActionBuilder getStartActionBuilder(IStepInstance stepInst) {
		StartedActionBuilder startBuilder = null;
		StepKind stepKind = stepInst.getStepKind();
		if (stepKind == StepKind.LEAF) {
			startBuilder = leafStartActionBuilder_;
		} else if (stepKind == StepKind.SEQUENTIAL) {
			startBuilder = sequentialStartActionBuilder_;
		} else if (stepKind == StepKind.TRY) {
			startBuilder = tryStartActionBuilder_;
		} else if (stepKind == StepKind.PARALLEL) {
			startBuilder = parallelStartActionBuilder_;
		} else if (stepKind == StepKind.CHOICE) {
			startBuilder = choiceStartActionBuilder_;
		}
		// Skipped when no kind matched, which leaves the result null; otherwise the shared handler
		// builder is attached again on every call.
		if (startBuilder != null) {
			startBuilder.setHandlerActionBuilder(handlerActionBuilder_);
		}
		return startBuilder;
	}

	private CompletingActionBuilder getCompletingActionBuilder() {
		return completingActionBuilder_;
	}
}
