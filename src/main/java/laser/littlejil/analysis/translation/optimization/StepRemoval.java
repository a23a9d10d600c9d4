/*
 * Prunes unrelated steps that raise no exceptions from an unrolled program. Handler steps, pre-
 * and post-requisites, and substeps of sequential or parallel steps are deleted through the
 * step-instance factory. Unrelated leaf substeps of a parallel step are then merged into one.
 * Finally, the null slots left by both passes are compacted out of the substep list.
 */
package laser.littlejil.analysis.translation.optimization;

import java.util.List;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.unrolling.AbstractLittlejilProgramVisitor;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LeafStepExceptionConfig;

public class StepRemoval extends AbstractLittlejilProgramVisitor implements
		IOptimization {
	private IRelatedStepIdentifier relatedStepIdentifer_;

	public StepRemoval(IRelatedStepIdentifier relatedStepIdentifer) {
		relatedStepIdentifer_ = relatedStepIdentifer;
	}

	protected IStepInstance preProcessing(IStepInstance stepInst) {
		// A handler step is dropped only if it raises no exceptions and is unrelated; the binding
		// itself is kept, with a null handler step.
		for (ExceptionBinding handler : stepInst.getExceptionConfig()
				.getAllExceptionBindings()) {
			assert (handler != null);
			IStepInstance handlerStep = handler.getHandlerStep();
			if (handlerStep == null)
				continue;
			if (handlerStep.getAllExceptions().isEmpty() 
					&& relatedStepIdentifer_.isRelated(handlerStep)==false) {
				ljProgram_.getStepInstanceFactory().remove(handlerStep);
				handler.setHandlerStep(null);
			}
		}

		// Pre- and post-requisites follow the same rule and are unlinked from stepInst once
		// deleted.
		if (stepInst.getPreRequisite() != null) {
			IStepInstance pre = stepInst.getPreRequisite();
			if (relatedStepIdentifer_.isRelated(pre)==false
					&& pre.getAllExceptions().isEmpty()) {
				ljProgram_.getStepInstanceFactory().remove(
						stepInst.getPreRequisite());
				stepInst.setPreRequisite(null);
			}
		}
		if (stepInst.getPostRequisite() != null) {
			IStepInstance post = stepInst.getPostRequisite();
			if (relatedStepIdentifer_.isRelated(post)==false
					&& post.getAllExceptions().isEmpty()) {
				ljProgram_.getStepInstanceFactory().remove(
						stepInst.getPostRequisite());
				stepInst.setPostRequisite(null);
			}	
		}
		// remove insignificant substeps
		if (!(stepInst.getSubSteps() == null)
				&& (stepInst.getStepKind() == StepKind.SEQUENTIAL || stepInst
						.getStepKind() == StepKind.PARALLEL)) {
			// Only sequential and parallel steps lose substeps here; other kinds, such as choice,
			// keep all of them.
			List<IStepInstance> substeps = stepInst.getSubSteps();
			for (int i = 0; i < substeps.size(); i++) {
				IStepInstance sub = substeps.get(i);
				if (relatedStepIdentifer_.isRelated(sub)==false
						&& sub.getAllExceptions().isEmpty()) {
					ljProgram_.getStepInstanceFactory().remove(sub);
					// The slot is nulled rather than removed, so indices stay valid for this loop
					// and for mergeSubSteps, and compactSubsteps drops the nulls afterward. The
					// parent's handler map for the removed substep is discarded as well.
					substeps.set(i, null);
					stepInst.getExceptionConfig().removeHandlerMap(sub);
				}
			}
		}
		// Merging runs before compaction, so it sees the null slots and relies on its own null
		// checks.
		mergeSubSteps(stepInst);
		compactSubsteps(stepInst);

		return stepInst;
	}

	/**
	 * In a parallel step, the first unrelated leaf substep absorbs every later unrelated leaf. It
	 * takes over their exceptions and multiplies their combinations, and those it raises itself,
	 * into its own. With leaves at 1, 3 and 4, steps 3 and 4 fold into 1. If no such leaf exists,
	 * i equals size and nothing merges.
	 */
	private void mergeSubSteps(IStepInstance stepInst) {
		if (!(stepInst.getSubSteps() == null)
				&& stepInst.getStepKind() == StepKind.PARALLEL) {
			List<IStepInstance> substeps = stepInst.getSubSteps();
			int i = 0;
			while (i < substeps.size()) {
				if (substeps.get(i) != null
						&& substeps.get(i).isLeaf()==true
						&& relatedStepIdentifer_.isRelated(substeps.get(i))==false)
					break;
				i++;
			}
			for (int j = i + 1; j < substeps.size(); j++)
				if (substeps.get(j) != null
						&& substeps.get(j).isLeaf()==true
						&& relatedStepIdentifer_.isRelated(substeps.get(j))==false) {
					for (ExceptionInstance exception : substeps.get(j)
							.getAllExceptions())
						exception.setStepInstance(substeps.get(i));
					substeps.get(i)
							.getExceptionConfig()
							.getExceptionCombination()
							.productWith(
									substeps.get(j).getExceptionConfig()
											.getExceptionCombination());
					// the merged leaf also raises them
					((LeafStepExceptionConfig) substeps.get(i).getExceptionConfig())
							.getInitiateExceptionCombination()
							.productWith(((LeafStepExceptionConfig) substeps.get(j)
									.getExceptionConfig()).getInitiateExceptionCombination());
					// Deleting through the factory and nulling the slot keeps indices fixed for
					// the rest of the j loop.
					ljProgram_.getStepInstanceFactory().remove(substeps.get(j));
					substeps.set(j, null);

				}
		}
	}

	/**
	 * Walks backward so each removal shifts only entries already visited. Example: [a, null, null,
	 * b] removes index 2, then index 1, leaving [a, b].
	 */
	private void compactSubsteps(IStepInstance stepInst) {
		List<IStepInstance> subSteps_ = stepInst.getSubSteps();
		if (!(subSteps_ == null)) {
			for (int i = subSteps_.size()-1; i >=0; i--) {
				if (subSteps_.get(i) == null)
					subSteps_.remove(i);
			}
		}
	}

	public void perform(ILJUnrolledProgram ljProg) {
		LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO,
				"Step Removal started", null);
		// setLJProgram must come before visit because every removal goes through ljProgram_'s step
		// factory.
		setLJProgram(ljProg);
		this.visit();
		LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO,
				"Step Removal completed", null);
	}
}
