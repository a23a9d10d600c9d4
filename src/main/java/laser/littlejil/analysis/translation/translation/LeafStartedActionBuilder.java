/*
 * Builds the start actions of a leaf step, either a configured custom action sequence or a default
 * nondeterministic choice between completing normally and throwing exceptions. build picks the
 * path, and both paths write their result into birStep_ through setStartTarget rather than
 * returning a block. The default path reads the step's initiate exception combination and makes
 * one choose location. That location has a completing branch plus one branch per non-empty tuple.
 * Each branch is a chain of locations that throws a subset of the tuple's exceptions before
 * reaching the terminated location.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.bir.BirAction;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirExceptionLabel;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.ExceptionThrowingAction;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.unrolling.ExceptionCombination;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ExceptionTuple;
import laser.littlejil.analysis.translation.unrolling.LeafStepExceptionConfig;

public class LeafStartedActionBuilder extends StartedActionBuilder {
	private CustomizedActionsTable customizedActionsTable_;

	public LeafStartedActionBuilder(CustomizedActionsTable customizedActionsTable) {
		customizedActionsTable_ = customizedActionsTable;
	}

	/**
	 * The result is delivered through birStep_; the return value is always null.
	 */
	public BirBlock build() throws TranslationException {
		if (customizedActionsTable_.hasCustomizedStartActions(stepInst_)) {
			buildCustomized();
		} else {
			buildDefault();
		}
		return null;
	}

	public void buildCustomized() throws TranslationException {
		CustomizedStartActions actions_ = customizedActionsTable_.getCustomizedStartActions(stepInst_,
				dataStructureMap_);
		// Actions that could not be parsed leave the step with its default actions.
		if (actions_ == null) {
			buildDefault();
			return;
		}
		// The custom sequence becomes the step's entry, and its three exits are routed to the
		// step's completing, terminated and opted-out locations.
		birStep_.setStartTarget(actions_.getEntry());
		actions_.setCompleteTarget(birStep_.getCompleting());
		actions_.setTerminateTarget(birStep_.getTerminated());
		actions_.setOptoutTarget(birStep_.getOptedOut());
	}

	public void buildDefault() throws TranslationException {
		ExceptionCombination exs = ((LeafStepExceptionConfig) stepInst_.getExceptionConfig())
				.getInitiateExceptionCombination();
		// With no exceptions to raise, starting the step leads straight to completing.
		if (exs.isEmpty()) {
			birStep_.setStartTarget(birStep_.getCompleting());
			return;
		}
		BirLocation chooseLoc = buildChooseLoc(exs);
		birStep_.setStartTarget(chooseLoc);
	}

	private BirLocation buildChooseLoc(ExceptionCombination exCombination) {
		BirLocation chooseLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.CHOOSE));
		// The first transition lets the step finish without raising anything; a tuple of size zero
		// adds no branch.
		chooseLoc.addTransition(new BirTransition(birStep_.getCompleting()));
		for (ExceptionTuple tuple : exCombination.getTuples()) {
			List<BirLocation> branchLocs = buildTupleThrownBranch(tuple);
			if (branchLocs != null) 
				chooseLoc.addTransition(new BirTransition(branchLocs.get(0)));
		}
		return chooseLoc;
	}

	private List<BirLocation> buildTupleThrownBranch(ExceptionTuple tuple) {
		if (tuple.size() == 0)
			return null;
		// Copied to a list so connectExceptionThrownLocs can index exceptions by position.
		List<ExceptionInstance> array = new ArrayList<ExceptionInstance>(tuple);
		List<BirLocation> locs = allocateExceptionThrownLocs(array);
		connectExceptionThrownLocs(locs, array);
		return locs;
	}

	private List<BirLocation> allocateExceptionThrownLocs(List<ExceptionInstance> tuple) {
		List<BirLocation> locs = new ArrayList<BirLocation>();
		// Index 0 is a branch location; index k (k >= 1) stands for the k-th exception of the
		// tuple.
		locs.add(new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.BRANCH)));
		for (ExceptionInstance exceptionInst : tuple) {
			locs.add(new BirLocation(new BirExceptionLabel(stepInst_.getUID(), exceptionInst.getName())));
		}
		return locs;
	}

	private void connectExceptionThrownLocs(List<BirLocation> locs, List<ExceptionInstance> tuple) {
		// Each location links to every later one, so paths visit exceptions in ascending order.
		// For tuple [A, B], locs = [branch, A, B]: branch goes to A or B; A throws A, then goes to
		// terminated or to B; B throws B, then goes to terminated. The paths throw {A}, {A, B} or
		// {B}, which is each non-empty subset.
		for (int i = 0; i < locs.size(); ++i) {
			// Stays null at index 0, so leaving the branch location throws nothing.
			BirAction action = null;
			if (i > 0) {
				ExceptionInstance exception = tuple.get(i - 1);
				BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
				action = new ExceptionThrowingAction(exceptionVar, exception.getName());
				BirTransition tr = new BirTransition(LiteralExp.TRUE, action, birStep_.getTerminated());
				locs.get(i).addTransition(tr);
			}
			for (int j = i + 1; j < locs.size(); ++j) {
				BirTransition tr = new BirTransition(LiteralExp.TRUE, action, locs.get(j));
				locs.get(i).addTransition(tr);
			}
		}
	}
}
