package laser.littlejil.analysis.translation.translation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BinaryExp;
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

/**
 * This builder is best used to build the exception handling connector of a leaf step.
 * However, when work with other types of steps, it just serves to create the skeleton of the handling code block.
 * Users can fill in the rest of the code block according to their own wishes. 
 * @see laser.littlejil.analysis.translation.translation.StartedActionBuilder#handlerActionBuilder_
 */
public class SingletonExceptionHandlingActionBuilder implements
		IExceptionHandlingActionBuilder {

	//attributes that will be provided to the builder
	private BirHandlerBlock birBlock_; //the bir block built by the builder
	/**
	 * Exceptions of this combination are each tested in the control-flow locations, together with
	 * those produced by handler steps.
	 */
	private ExceptionCombination exceptionCombination_; //exceptions that need the handler step to handle
	private ExceptionHandlerMap handlerMap_;
	private IStepInstance stepInst_; //the step instance that caused the exceptions
	private BirTransition lastControlFalseBranch_;
	private DataStructureMap dataStructureMap_;
	
	/**
	 * Resets all fields on each call, so one builder can be reused for several steps, but not by
	 * two callers at once.
	 */
	public BirHandlerBlock build(ExceptionCombination exceptionCombination, 
			ExceptionHandlerMap handlerMap, 
			IStepInstance stepInst) {
		exceptionCombination_ = exceptionCombination;
		handlerMap_ = handlerMap;
		stepInst_ = stepInst;
		dataStructureMap_ = stepInst.getUnrolledLJProgram().getDataStructureMap();
		birBlock_ = new BirHandlerBlock();
		// Cleared here so that a false branch from a previous build is never wired into this
		// block's Completed transitions.
		lastControlFalseBranch_ = null;
		
		//if the combination is empty, there will be nothing to handle
		if(exceptionCombination_.isEmpty())
			return null;
		
		//build the start loc
		buildStartLocs();
		//connect the inlined thread (if any) to the start and join locs.
		connectInlinedThread();
		//build the join loc
		buildJoinLocs();
		//handle the control flow of exceptions
		handleCtrlFlow();
		//return the bir block
		return birBlock_;		
	}
	
	/**
	 * Builds a location that throws the exception when no further alternative handles it;
	 * continued transitions are redirected to it.
	 */
	public void handleNoMoreAlternatives(ExceptionInstance exceptionInst,
			IBirExp guard, BirLocation takenTarget, BirLocation untakenTarget) {
		//if the exception can not be handled, then the exception is thrown
		
		//if there are no continued transitions, just return.
		if(birBlock_.getToContinued().size() == 0) 
			return;
		
		//the notification location
		BirLocation loc = new BirLocation(new BirExceptionLabel(stepInst_.getUID(), exceptionInst.getName()));
		//transition to the notification location
		birBlock_.setContinuedTarget(loc);
		//exception variable thrown
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exceptionInst);
		// Throwing goes to takenTarget; the untaken transition below exists only when a guard can
		// be false.
		BirTransition throwException = new BirTransition(guard, 
				new ExceptionThrowingAction(exceptionVar, exceptionInst.getName()), takenTarget);
		//add the transition to throw the exception
		loc.addTransition(throwException);
		//is there another alternative, add a false transition
		if(guard != LiteralExp.TRUE)
			loc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, guard), null, untakenTarget));
	}
	
	/***********************************************************************************************
	 * 
	 * This part of code builds the start and join locations of the handler steps.
	 * 
	 * Notes:
	 * 1. If the handler step is inlined substep, the start/join 
	 * actions will be empty
	 ************************************************************************************************/
	/**
	 * create the start location
	 */
	private void buildStartLocs() {
		// Iterates every binding in the handler map, not only those of this combination, once
		// even when compatible exceptions share it; inlined handlers are left to
		// connectInlinedThread.
		for(ExceptionBinding eb : new LinkedHashSet<ExceptionBinding>(handlerMap_.getAllExceptionBindings())) {
			if(eb.getHandlerStep() != null && 
					! eb.getHandlerStep().isInlined()) {
				List<ExceptionInstance> es = getExceptionsHandledBy(eb.getHandlerStep());
				// getBir of a non-inlined handler step is cast to BirThread; other representations
				// raise ClassCastException here.
				birBlock_.append(buildStartLoc(es, (BirThread)eb.getHandlerStep().getBir()));
			}
		}
	}
	/**
	 * The exception list must be non-empty, since getTestTrueExpr reads its first element.
	 */
	private BirLocation buildStartLoc(List<ExceptionInstance> exceptions, BirThread thread) {
		IBirExp expr = getTestTrueExpr(exceptions);
		BirLocation startLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.FORK), 
				new BirTransition(expr, new StartAction(thread), BirBlock.NEXT));
		// Second transition over the same expression, so the location always has a way on to NEXT
		// when the thread is not started.
		startLoc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, expr), null, BirBlock.NEXT));
		return startLoc;
	}
	
	/**
	 * Same bindings and filter as buildStartLocs, so each forked handler thread gets a matching
	 * join and termination test.
	 */
	private void buildJoinLocs() {
		for(ExceptionBinding eb : new LinkedHashSet<ExceptionBinding>(handlerMap_.getAllExceptionBindings())) {
			if(eb.getHandlerStep() != null && 
					! eb.getHandlerStep().isInlined()) {
				List<ExceptionInstance> es = getExceptionsHandledBy(eb.getHandlerStep());
				BirThread th =  (BirThread)(eb.getHandlerStep().getBir());
				birBlock_.append(buildJoinLoc(es, th));
				// The termination test follows its join, so the block waits for this handler
				// before testing the next one.
				birBlock_.append(buildThreadTerminateTestLoc(th));
			}
		}
	}
	
	/**
	 * The join is guarded by the same expression as the fork, so only a thread that was started is
	 * joined.
	 */
	private BirLocation buildJoinLoc(List<ExceptionInstance> exceptions, BirThread thread) {
		IBirExp expr = getTestTrueExpr(exceptions);
		BirLocation joinLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.JOIN), 
				new BirTransition(expr, new JoinAction(thread), BirBlock.NEXT));
		joinLoc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, expr), null, BirBlock.NEXT));
		return joinLoc;
	}
	
	/**
	 * get a list of exceptions currently in this exception handling block
	 * that are handled by the handler step
	 * @param handlerStep
	 * @return
	 */
	private List<ExceptionInstance> getExceptionsHandledBy(IStepInstance handlerStep) {
		List<ExceptionInstance> es = new ArrayList<ExceptionInstance>();
		for(ExceptionInstance e : exceptionCombination_.getAllExceptions()) {
			ExceptionBinding eb = handlerMap_.get(e);
			if(eb != null && eb.getHandlerStep() == handlerStep)
				es.add(e);
		}
		return es;
	}
	
	/**
	 * Build a test true expression that combines the exception
	 * variables of all the given exceptions
	 * @param exceptions
	 * @return
	 */
	private IBirExp getTestTrueExpr(List<ExceptionInstance> exceptions) {
		IBirExp expr = new BirVarExp(dataStructureMap_.getExceptionVariable(exceptions.get(0)));
		for(int i = 1; i < exceptions.size(); i++) {
			BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exceptions.get(i));
			// Folds left: for [a, b, c] this yields BinaryExp(OR, BinaryExp(OR, a, b), c).
			expr = new BinaryExp(BinaryExp.OR, expr, new BirVarExp(exceptionVar));
		}
		return expr;
	}
	
	/**
	 * Build the test location whose only transition is guarded by the
	 * termination of the thread. 
	 * 
	 * @param thread
	 * @return
	 */
	private BirLocation buildThreadTerminateTestLoc(BirThread thread) {
		BirLabel testLabel = new BirLabel(stepInst_.getUID(), BirLabelType.TEST);
		BirTransition testTran = new BirTransition(new ThreadTerminateTestExp(thread), null, BirBlock.NEXT);
		BirLocation testLoc = new BirLocation(testLabel, testTran);
		return testLoc;
	}
	
	/************************************************************************************************
	 * Return an handler step instance which is inlined. If none,
	 * return null
	 * @return
	 ************************************************************************************************/
	private IStepInstance getInlinedHandlerStep() {
		for(ExceptionInstance e : exceptionCombination_.getAllExceptions()) {
			ExceptionBinding eb = handlerMap_.get(e);
			if(eb != null && eb.getHandlerStep() != null && eb.getHandlerStep().isInlined()) 
				return eb.getHandlerStep();
		}
		return null;
	}
	
	/************************************************************************************************
	 * For the inlined handler step, no start/join actions and no termination test are built;
	 * the inlined thread is connected directly
	 * 
	 * if (expr) {
	 * 			FORK . entry
	 * 			exit .. JOIN
	 * }
	 * else FORK .. next
	 * 		
	 * 
	 ************************************************************************************************/
	private void connectInlinedThread() {
		IStepInstance inlinedHandler = getInlinedHandlerStep();
		if(inlinedHandler == null)
			return;
		//exceptions that cause the inlined handler step to start
		List<ExceptionInstance> es = getExceptionsHandledBy(inlinedHandler);
		// A handler with no exceptions in this combination gets no connection, which also keeps
		// getTestTrueExpr from seeing an empty list.
		if(es.size() == 0)
			return;
		//if expression in Start's thread
		IBirExp expr = getTestTrueExpr(es);
		//inlined handler step
		BirThread inlinedTh = (BirThread)inlinedHandler.getBir();
		//start loc transition that points to the
		// entry loc
		BirLocation startLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.FORK), 
				new BirTransition(expr, null, inlinedTh.getBeginLoc()));
		startLoc.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, expr), null, BirBlock.NEXT));
		birBlock_.append(startLoc);
		//join loc
		BirLocation joinLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.JOIN), new BirTransition(BirBlock.NEXT));
		birBlock_.append(joinLoc);
		//there is no test location for the inlined step
		//exit loc.
		BirLocation exitLoc = inlinedTh.getEndLoc();
		// make sure there is nothing that will branch out of the exitLoc
		exitLoc.clearTransitions();
		//exit location end loc to join
		exitLoc.addTransition(new BirTransition(joinLoc));
	}
	
	/*****************************************************************************************************
	 * 
	 * This part of code works on the control flow exceptions
	 * 
	 * Here is a sample:
	 * 
	 * X if (x) . Continue;
	 * Y if (y) . Complete;
	 * Z if (z) . Rethrow;
	 *****************************************************************************************************/
	private void handleCtrlFlow() {
		//create an exception set which contains all exceptions involved in the exception handling
		Set<ExceptionInstance> fullBindings = getAllExceptions();
		/*all exceptions with control flow engagement*/
		handleCtrlFlowRethrow(fullBindings);
		// Fixed test order: rethrow, complete, restart, continue; each earlier location is tested
		// before later ones.
		handleCtrlFlowComplete(fullBindings);
		// Each builder overwrites lastControlFalseBranch_, so after the calls it holds the false
		// branch of the last location built.
		handleCtrlFlowRestart(fullBindings);
		// When no exception is active, the final false branch is wired to Completed below; with no
		// exceptions at all it stays null.
		handleCtrlFlowContinue(fullBindings);
		/*add any control flow transition that happens to be the last to Completed*/
		if(lastControlFalseBranch_ != null)
			birBlock_.getToCompleted().add(lastControlFalseBranch_);
	}
	
	/**
	 * look through the given exceptions and create a list of ExceptionInstances
	 * with the control flow the same as the badge. 
	 * 
	 * @param badge
	 * @return
	 */
	private List<ExceptionInstance> getExceptionsWithBadge(ControlFlowBadge badge, Set<ExceptionInstance> exceptions) {
		List<ExceptionInstance> ret = new ArrayList<ExceptionInstance>();
		for(ExceptionInstance e : exceptions) {
			// Exceptions without a handler binding count as RETHROW, see getCtrlFlowBadge.
			if(getCtrlFlowBadge(e) == badge)
				ret.add(e);
		}
		return ret;
	}
	
	private ControlFlowBadge getCtrlFlowBadge(ExceptionInstance e) {
		ExceptionBinding eb = handlerMap_.get(e);
		if(eb != null)
			return eb.getBadge();
		//exceptions without a binding in the handler map default to RETHROW
		return ControlFlowBadge.RETHROW;
	}
	
	 /*****************************************************************************************
	  * for exceptions with rethrow control flow, there is only one
	  * location created per exception. If the exception is active, 
	  * the transition is added to the terminated transitions. If not,
	  * go on to the next location.
	  * 
	  * @param allExceptions
	  *****************************************************************************************/
	private void handleCtrlFlowRethrow(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.RETHROW, allExceptions);
		for(ExceptionInstance e : exs)
			birBlock_.append(buildRethrowLoc(e));	
	}	
	/**
	 * rethrow, the exception stays active
	 * @param exception
	 * @return
	 */
	private BirLocation buildRethrowLoc(ExceptionInstance exception) {
		// Rethrow leaves the exception variable set, so the exception stays active after the
		// Terminated transition.
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RETHROW));
		//true branch
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar), null, null);
		loc.addTransition(trueBranch);
		//false branch
		BirTransition falseBranch = new BirTransition(new UnryExp(UnryExp.NOT,
				new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		//the terminated transition
		birBlock_.getToTerminated().add(trueBranch);
		/*keep trace of the last transition, see handleCtrlFlow()*/
		lastControlFalseBranch_ = falseBranch;
		return loc;
	}
	
	/**
	 * for exceptions with complete control flow
	 * 
	 * @param allExceptions
	 */
	private void handleCtrlFlowComplete(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.COMPLETE, allExceptions);
		for(ExceptionInstance e : exs)
			birBlock_.append(buildCompleteLoc(e));	
	}	
	/**
	 * complete, go to the end location, otherwise, go through
	 * @param exception
	 * @return
	 */
	private BirLocation buildCompleteLoc(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		// Complete clears the exception variable before leaving, so it is inactive at the
		// completed target.
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_COMPLETE));
		//true branch, also mark the exception to be deactivated
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar), 
				new AssignAction(new BirVarExp(exceptionVar), LiteralExp.FALSE), null);
		loc.addTransition(trueBranch);
		//false branch
		BirTransition falseBranch = new BirTransition(new UnryExp(UnryExp.NOT,
				new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		//the completed transition
		birBlock_.getToCompleted().add(trueBranch);
		/*keep trace of the last transition, see handleCtrlFlow()*/
		lastControlFalseBranch_ = falseBranch;
		return loc;
	}
	
	 /**
	 * for exceptions with restart control flow
	 * 
	 * @param allExceptions
	 */
	private void handleCtrlFlowRestart(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.RESTART, allExceptions);
		for(ExceptionInstance e : exs)
			birBlock_.append(buildRestart(e));	
	}	
	/**
	 * restart, go to beginning to execute again
	 * @param exception
	 * @return
	 */
	private BirLocation buildRestart(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		// Restart clears the exception variable so the restarted step does not see the exception
		// as still active.
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RESTART));
		//true branch, also mark the exception to be deactivated
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar), 
				new AssignAction(new BirVarExp(exceptionVar), LiteralExp.FALSE), null);
		loc.addTransition(trueBranch);
		//false branch
		BirTransition falseBranch = new BirTransition(new UnryExp(UnryExp.NOT,
				new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		//the started transition
		 birBlock_.getToStarted().add(trueBranch);
		 lastControlFalseBranch_ = falseBranch;
		return loc;
	}
	
	 /**
	 * for exceptions with continue control flow
	 * 
	 * @param allExceptions
	 */
	private void handleCtrlFlowContinue(Set<ExceptionInstance> allExceptions) {
		List<ExceptionInstance> exs = getExceptionsWithBadge(ControlFlowBadge.CONTINUE, allExceptions);
		for(ExceptionInstance e : exs)
			birBlock_.append(buildContinueLoc(e));	
	}	
	/**
	 * continue, the transition is added to the continued transitions
	 * @param exception
	 * @return
	 */
	private BirLocation buildContinueLoc(ExceptionInstance exception) {
		BirVariable exceptionVar = dataStructureMap_.getExceptionVariable(exception);
		// Continue clears the exception variable as it leaves through the continued transitions.
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_CONTINUE));
		//true branch, also mark the exception to be deactivated
		BirTransition trueBranch = new BirTransition(new BirVarExp(exceptionVar), 
				new AssignAction(new BirVarExp(exceptionVar), LiteralExp.FALSE), null);
		loc.addTransition(trueBranch);
		//false branch
		BirTransition falseBranch = new BirTransition(new UnryExp(UnryExp.NOT,
				new BirVarExp(exceptionVar)), null, BirBlock.NEXT);
		loc.addTransition(falseBranch);
		//the continued transition
		 birBlock_.getToContinued().add(trueBranch);
		 lastControlFalseBranch_ = falseBranch;
		return loc;
	}
	
	/**
	 * get the set of exceptions involved in this handler step
	 * @return
	 */
	private Set<ExceptionInstance> getAllExceptions() {
		// The HashSet drops duplicates, but its iteration order is unspecified, so location order
		// within one badge group is not fixed.
		Set<ExceptionInstance> fullBindings = new HashSet<ExceptionInstance>();
		fullBindings.addAll(exceptionCombination_.getAllExceptions());
		fullBindings.addAll(handlerMap_.handlerStepsEcProduct(exceptionCombination_).getAllExceptions());
		return fullBindings;
	}
}
