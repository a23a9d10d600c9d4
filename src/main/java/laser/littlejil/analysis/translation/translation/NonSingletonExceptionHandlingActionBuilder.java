/*
 * Builds the handler block run when a step raises several exceptions at once, with one boolean
 * variable per exception deciding which parts fire. build fills the block in a fixed order: first
 * fork locations that start each non-inlined handler thread, then a fork into the first inlined
 * handler's own locations with a join after it. Join and termination-test locations for the
 * started threads follow, and last come test locations that route control by each exception's
 * badge. Those test locations leave their exit targets null and register the transitions in the
 * block's terminated, completed, started and continued lists for the caller to fill.
 * handleNoMoreAlternatives reads state set by build, so it must be called after it.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirExceptionLabel;
import laser.littlejil.analysis.translation.bir.BirHandlerBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirThread;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.ExceptionThrowingAction;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.JoinAction;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.bir.StartAction;
import laser.littlejil.analysis.translation.bir.ThreadTerminateTestExp;
import laser.littlejil.analysis.translation.bir.UnryExp;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionCombination;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class NonSingletonExceptionHandlingActionBuilder implements IExceptionHandlingActionBuilder {

	/**
	 * State of the current build call; every build call overwrites all five fields.
	 */
	private ExceptionCombination exceptionCombination_;
	private ExceptionHandlerMap handlerMap_;
	private BirHandlerBlock birBlock_;
	private IStepInstance stepInst_;
	private DataStructureMap dataStructureMap_;

	@Override
	public BirHandlerBlock build(ExceptionCombination exceptionCombination, ExceptionHandlerMap handlerMap,
			IStepInstance stepInst) {
		exceptionCombination_ = exceptionCombination;
		handlerMap_ = handlerMap;
		stepInst_ = stepInst;
		dataStructureMap_ = stepInst.getUnrolledLJProgram().getDataStructureMap();
		birBlock_ = new BirHandlerBlock();
		// Returns null, while birBlock_ still holds the fresh block created above.
		if (exceptionCombination_.isEmpty())
			return null;

		// Order fixes the layout: all non-inlined handler threads are started before control
		// enters the inlined handler, and they are joined only after it.
		buildStartLocs();
		connectInlinedThread();
		buildJoinLocs();
		handleCtrlFlow();

		return birBlock_;
	}

	@Override
	public void handleNoMoreAlternatives(ExceptionInstance exceptionInst, IBirExp guard, BirLocation takenTarget,
			BirLocation untakenTarget) {
		// Without any CONTINUE-badged exception there is nothing to redirect, so no location is
		// built.
		if (birBlock_.getToContinued().size() == 0)
			return;
		BirLocation loc = new BirLocation(new BirExceptionLabel(stepInst_.getUID(), exceptionInst.getName()));
		// The new location is registered as the block's continued target; it throws exceptionInst
		// under guard and then goes to takenTarget.
		birBlock_.setContinuedTarget(loc);
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exceptionInst);
		BirTransition throwException = new BirTransition(guard,
				new ExceptionThrowingAction(exceptionVar, exceptionInst.getName()), takenTarget);
		loc.addTransition(throwException);
		// A TRUE guard needs no second branch. Otherwise the UnryExp(NOT, guard) branch covers the
		// case where guard fails and goes to untakenTarget.
		if (guard != LiteralExp.TRUE)
			loc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, guard), null, untakenTarget));
	}

	private void buildStartLocs() {
		// Exceptions whose handler has no step, and inlined handlers (handled by
		// connectInlinedThread), get no fork location. handlerMap_.get is dereferenced directly,
		// so each exception here needs a binding.
		for (ExceptionInstance e : exceptionCombination_.getAllExceptions()) {
			ExceptionBinding eb = handlerMap_.get(e);
			if (eb.getHandlerStep() == null)
				continue;
			IStepInstance handlerstep = eb.getHandlerStep();
			if (handlerstep.isInlined())
				continue;
			birBlock_.append(buildStartLoc(e, (BirThread) handlerstep.getBir()));
		}
	}

	private BirLocation buildStartLoc(ExceptionInstance exception, BirThread bThread) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		// There are two guarded transitions: if the exception variable is true the handler thread
		// is started, otherwise nothing happens; both continue to the next appended location.
		BirLocation startLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.FORK),
				new BirTransition(new BirVarExp(exceptionVar), new StartAction(bThread), BirBlock.NEXT));
		startLoc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar))
				, null, BirBlock.NEXT));
		return startLoc;
	}

	private void buildJoinLocs() {
		for (ExceptionInstance e : exceptionCombination_.getAllExceptions()) {
			ExceptionBinding eb = handlerMap_.get(e);
			if (eb.getHandlerStep() == null)
				continue;
			IStepInstance handlerstep = eb.getHandlerStep();
			if (handlerstep.isInlined())
				continue;
			BirThread th = (BirThread) handlerstep.getBir();
			// For each exception, the join location comes first, then the termination test on the
			// same thread.
			birBlock_.append(buildJoinLoc(e, th));
			birBlock_.append(buildThreadTerminateTestLoc(th));
		}
	}

	private BirLocation buildJoinLoc(ExceptionInstance exception, BirThread bThread) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		BirLocation joinLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.JOIN),
				new BirTransition(new BirVarExp(exceptionVar), new JoinAction(bThread), BirBlock.NEXT));
		joinLoc.addTransition(
				new BirTransition(new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar)), null,
						BirBlock.NEXT));
		return joinLoc;
	}

	private BirLocation buildThreadTerminateTestLoc(BirThread thread) {
		BirLabel testLabel = new BirLabel(stepInst_.getUID(), BirLabelType.TEST);
		// The single transition is guarded by the termination test, so control passes to the next
		// location only when that guard holds.
		BirTransition testTran = new BirTransition(new ThreadTerminateTestExp(thread), null, BirBlock.NEXT);
		BirLocation testLoc = new BirLocation(testLabel, testTran);
		return testLoc;
	}

	private void connectInlinedThread() {
		IStepInstance inlinedHandler = null;
		ExceptionInstance inlinede = null;
		// Only the first exception with an inlined handler is used; the loop stops there.
		for (ExceptionInstance e : exceptionCombination_.getAllExceptions()) {
			ExceptionBinding eb = handlerMap_.get(e);
			if (eb.getHandlerStep() == null)
				continue;
			IStepInstance handlerstep = eb.getHandlerStep();
			if (handlerstep.isInlined()) {
				inlinedHandler = handlerstep;
				inlinede = e;
				break;
			}
		}
		if (inlinedHandler == null || inlinede == null)
			return;
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(inlinede);
		BirThread inlinedTh = (BirThread) inlinedHandler.getBir();
		// Instead of starting a thread, a true exception variable jumps into the inlined handler's
		// begin location, so its body runs in the current thread.
		BirLocation startLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.FORK),
				new BirTransition(new BirVarExp(exceptionVar), null, inlinedTh.getBeginLoc()));
		startLoc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar)),
				null, BirBlock.NEXT));
		birBlock_.append(startLoc);
		BirLocation joinLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.JOIN),
				new BirTransition(BirBlock.NEXT));
		birBlock_.append(joinLoc);
		// The inlined handler's end location loses its previous transitions and now goes to
		// joinLoc, which passes on to the next location in this block.
		BirLocation exitLoc = inlinedTh.getEndLoc();
		exitLoc.clearTransitions();
		exitLoc.addTransition(new BirTransition(joinLoc));
	}

	private void handleCtrlFlow() {
		// Tests cover the exceptions of the handler steps too, not only the raised combination.
		// Groups are appended rethrow, complete, restart, continue. A true test exits through its
		// list's target instead of NEXT, so the first matching test in that order decides the
		// exit.
		Set<ExceptionInstance> fullBindings = getAllExceptions();
		handleCtrlFlowRethrow(fullBindings);
		handleCtrlFlowComplete(fullBindings);
		handleCtrlFlowRestart(fullBindings);
		handleCtrlFlowContinue(fullBindings);
	}

	private List<ExceptionInstance> getExceptionsWithBadge(ControlFlowBadge badge,
			Set<ExceptionInstance> exceptions) {
		List<ExceptionInstance> ret = new ArrayList<ExceptionInstance>();
		for (ExceptionInstance e : exceptions) {
			if (getCtrlFlowBadge(e) == badge) {
				ret.add(e);
			}
		}
		return ret;
	}

	private ControlFlowBadge getCtrlFlowBadge(ExceptionInstance exception) {
		ExceptionBinding eb = handlerMap_.get(exception);
		// Exceptions without a binding in handlerMap_ default to RETHROW.
		if (eb != null) {
			return eb.getBadge();
		} else {
			return ControlFlowBadge.RETHROW;
		}
	}

	private void handleCtrlFlowRethrow(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.RETHROW, allExceptions);
		for (ExceptionInstance e : exs) {
			birBlock_.append(buildRethrowLoc(e));
		}
	}

	private BirLocation buildRethrowLoc(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RETHROW));
		// The target stays null until the caller fills the terminated list; the variable is not
		// cleared, so the exception stays set.
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar), null, null);
		loc.addTransition(trueBranch);
		BirTransition falseBranch = new BirTransition(
				new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		birBlock_.getToTerminated().add(trueBranch);
		return loc;
	}

	private void handleCtrlFlowComplete(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.COMPLETE, allExceptions);
		for (ExceptionInstance e : exs) {
			birBlock_.append(buildCompleteLoc(e));
		}
	}

	private BirLocation buildCompleteLoc(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_COMPLETE));
		// A completing handler clears the exception variable before leaving through the completed
		// list.
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar),
				new AssignAction(new BirVarExp(exceptionVar), LiteralExp.FALSE), null);
		loc.addTransition(trueBranch);
		BirTransition falseBranch = new BirTransition(
				new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		birBlock_.getToCompleted().add(trueBranch);
		return loc;
	}

	private void handleCtrlFlowRestart(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.RESTART, allExceptions);
		for (ExceptionInstance e : exs) {
			birBlock_.append(buildRestart(e));
		}
	}

	private BirLocation buildRestart(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RESTART));
		// As with complete, the variable is cleared, and the exit is filled through the started
		// list.
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar),
				new AssignAction(new BirVarExp(exceptionVar), LiteralExp.FALSE), null);
		loc.addTransition(trueBranch);
		BirTransition falseBranch = new BirTransition(
				new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		birBlock_.getToStarted().add(trueBranch);
		return loc;
	}

	private void handleCtrlFlowContinue(Set<ExceptionInstance> allExs) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.CONTINUE, allExs);
		for (ExceptionInstance e : exs) {
			birBlock_.append(buildContinueLoc(e));
		}
	}

	private BirLocation buildContinueLoc(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_CONTINUE));
		// The variable is cleared here as well; these are the transitions whose presence
		// handleNoMoreAlternatives checks.
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar),
				new AssignAction(new BirVarExp(exceptionVar), LiteralExp.FALSE), null);
		loc.addTransition(trueBranch);
		BirTransition falseBranch = new BirTransition(
				new UnryExp(UnryExp.NOT, new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		birBlock_.getToContinued().add(trueBranch);
		return loc;
	}

	private Set<ExceptionInstance> getAllExceptions() {
		// A HashSet drops duplicates between the two sources, but its iteration order is not the
		// combination's order, so test locations within a badge group follow hash order.
		Set<ExceptionInstance> fullBindings = new HashSet<ExceptionInstance>();
		fullBindings.addAll(exceptionCombination_.getAllExceptions());
		fullBindings.addAll(handlerMap_.handlerStepsEcProduct(exceptionCombination_).getAllExceptions());
		return fullBindings;
	}
}
