package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BinaryExp;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirHandlerBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirThread;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.JoinAction;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.bir.StartAction;
import laser.littlejil.analysis.translation.bir.ThreadTerminateTestExp;
import laser.littlejil.analysis.translation.bir.UnryExp;
import laser.littlejil.analysis.translation.unrolling.DefaultStepExceptionConfig;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * This class is the action builder for an started action for a choice parent step.
 * The following diagram shows the locations and transitions generated for each
 * started action of a choice parent step.
 * <p>
 * @startdot
 * digraph step_started_action {
 * compound=true;
 * subgraph cluster_INIT {
 * node [ shape=plaintext ];
 * INIT [ shape=box ];
 * INIT_t1 [ label = "is_done1 := false" ];
 * label = "";
 * INIT -> INIT_t1 [ophead = none];
 * }
 * // child sub-graph
 * subgraph cluster_CHOOSE {
 * node [ shape=plaintext ];
 * CHOOSE [ shape=box ];
 * CHOOSE_t1 [ label = "chosen := i, i = 1:n" ];
 * label = "";
 * CHOOSE -> CHOOSE_t1 [ophead = none];
 * }
 * subgraph cluster_CHECK_i {
 * node [ shape=plaintext ];
 * CHECK_i [ shape=box ];
 * CHECK_i_t1 [ label = "unchosen_i" ];
 * label = "";
 * CHECK_i -> CHECK_i_t1 [ophead = none];
 * }
 * subgraph cluster_FORK {
 * node [ shape=plaintext ];
 * FORK [ shape=box ];
 * FORK_t1 [ label = "start all un-inlined children" ];
 * label = "";
 * FORK -> FORK_t1 [ophead = none];
 * }
 * subgraph cluster_CHILD {
 * node [ shape=plaintext ];
 * CHILD_inline [ label = "child inlined, i = 1:n" ];
 * label = "";
 * }
 * subgraph cluster_JOIN {
 * node [ shape=plaintext ];
 * JOIN [ shape=box ];
 * JOIN_t1 [ label = "join i" ];
 * label = "";
 * JOIN -> JOIN_t1 [ophead = none];
 * }
 * subgraph cluster_TERMINATE_TEST {
 * node [ shape=plaintext ];
 * TERMINATE_TEST [ shape=box ];
 * TERMINATE_TEST_t1 [ label = "terminate invoked i?" ];
 * label = "";
 * TERMINATE_TEST -> TERMINATE_TEST_t1 [ophead = none];
 * }
 * subgraph cluster_HANDLE_EXCEPTION {
 * node [ shape=plaintext ];
 * HANDLE_EXCEPTION [ shape=box ];
 * HANDLE_EXCEPTION_t1 [ label = "i.exception_selected" ];
 * label = "";
 * HANDLE_EXCEPTION -> HANDLE_EXCEPTION_t1 [ophead = none];
 * }
 * // Edges
 * INIT_t1:e -> CHOOSE:n [lhead = cluster_CHOOSE];
 * CHOOSE_t1:e -> CHECK_i:w [lhead = cluster_CHECK_i];
 * CHECK_i_t1:e -> FORK:w [ltail = cluster_CHECK_i, lhead = cluster_FORK];
 * FORK_t1:e -> CHILD_inline:w [ltail = cluster_FORK, lhead = cluster_CHILD];
 * CHILD_inline:se -> JOIN:nw [ltail = cluster_CHILD, lhead = cluster_JOIN];
 * JOIN_t1:se -> TERMINATE_TEST:nnw [ltail = cluster_JOIN, lhead = cluster_TERMINATE];
 * TERMINATE_TEST_t1:sw -> HANDLE_EXCEPTION:nnw [ltail = cluster_TERMINATE_TEST, lhead= cluster_HANDLE_EXCEPTION];
 * }
 * @enddot
 * </p>
 */
public class ChoiceStartedActionBuilder extends StartedActionBuilder {

	/**
	 * Block under construction. build() replaces it on each call and the helper methods append to
	 * it, so they are only meaningful while build() runs.
	 */
	private BirBlock birBlock_;
	/**
	 * FORK is created before the CHECK locations because they jump to it, but it is appended after
	 * them. handleContinue also passes it on as a target.
	 */
	private BirLocation forkLoc_;

	/**
	 * Lays out INIT, CHOOSE, the CHECK locations, FORK, the inlined child, a JOIN and
	 * TERMINATE_TEST pair per un-inlined child, and then the handler checks. Needs at least one
	 * sub-step, because the first one's done variable is read with get(0). The result is wired
	 * into birStep_ rather than returned.
	 */
	@Override
	public BirBlock build() throws TranslationException {
		// Make sure all sub-steps have no predicate expressions.
		for (IStepInstance si : subSteps_) {
			// Any sub-step with a predicate is rejected before a single location is built.
			if (si.getStep().getPredicateExpr() != null)
				throw new UnsupportedOperationException("Choice sub-step, " + si.getStepName()
						+ ", must not have a predicate expression.");
		}
		birBlock_ = new BirBlock();
		BirLocation initLoc = buildInitLoc();
		birBlock_.append(initLoc);
		BirLocation chooseLoc = buildChooseLoc();
		birBlock_.append(chooseLoc);
		buildForkLoc();
		// Only the first sub-step's done variable decides whether CHECK locations are built for
		// all sub-steps.
		if (dataStructureMap_.getDoneVariable(subSteps_.get(0)) != null) {
			for (int i = 0; i < subSteps_.size(); i++) {
				birBlock_.append(buildCheckLoc(i, chooseLoc, forkLoc_));
			}
		}
		birBlock_.append(forkLoc_);
		// The inlined child's code sits between FORK and the joins, so it runs after the other
		// children have been started.
		inlineThread();
		// Each un-inlined child gets its JOIN and then its TERMINATE_TEST, in sub-step order.
		for (IStepInstance si : subSteps_) {
			if (!si.isInlined()) {
				BirThread th = (BirThread) si.getBir();
				birBlock_.append(buildJoinLoc(th));
				birBlock_.append(buildThreadTerminateTestLoc(th));
			}
		}
		setupExceptionHandlers();
		// Leaving the end of the block leads to the completing action. The started action is
		// entered at INIT.
		birBlock_.setTarget(birStep_.getCompleting());
		birStep_.setStartTarget(birBlock_.getEntry());
		return null; // Not exposing the constructed BIR block.
	}

	/**
	 * Returns the INIT location in each started action of a choice parent step.
	 * It assigns "done" variable for each sub-step to false.
	 * <p>
	 * @startdot
	 * digraph init {
	 * INIT [ shape=box ];
	 * INIT -> INIT_t1 [ophead=none];
	 * INIT_t1 [ label="is_done1 := false" ];
	 * }
	 * @enddot
	 * </p>
	 * @return
	 */
	private BirLocation buildInitLoc() {
		// One unconditional transition resets the done variable of every sub-step that has one.
		// Sub-steps without a done variable are skipped.
		BirTransition initTran = new BirTransition(BirBlock.NEXT);
		for (int i = 0; i < subSteps_.size(); i++) {
			BirVariable doneVar = dataStructureMap_.getDoneVariable(subSteps_.get(i));
			if (doneVar != null)
				initTran.addAction(new AssignAction(new BirVarExp(doneVar), LiteralExp.FALSE));
		}
		return new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.INIT), initTran);
	}

	/**
	 * Returns the CHOOSE location in each started action of a choice parent step.
	 * It assigns "chosen" variable for this choice step to a choice index used for a sub-step.
	 * <p>
	 * @startdot
	 * digraph choose {
	 * CHOOSE [ shape=box ];
	 * CHOOSE -> CHOOSE_t1 [ophead=none];
	 * CHOOSE_t1 [ label="chosen := i, i = 1:n" ];
	 * }
	 * @enddot
	 * </p>
	 * @return
	 */
	private BirLocation buildChooseLoc() {
		// Every transition is guarded by TRUE and assigns one sub-step's index, so any sub-step
		// can be picked. With n sub-steps there are n transitions.
		BirLocation chooseLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.CHOOSE));
		// Getting the chosen variable for this step.
		BirVariable cVar = dataStructureMap_.getChosenVariable(stepInst_);
		// For every sub step, generate a choose[type, chosen] := index for that sub step
		for (IStepInstance sub : subSteps_) {
			AssignAction action = new AssignAction(new BirVarExp(cVar), new LiteralExp(sub.getIndex(), cVar.getType()));
			chooseLoc.addTransition(new BirTransition(LiteralExp.TRUE, action, BirBlock.NEXT));
		}
		return chooseLoc;
	}

	/**
	 * Returns the FORK location in each started action of a choice parent step.
	 * It starts all forkable sub-steps.
	 * <p>
	 * @startdot
	 * digraph fork {
	 * FORK [ shape=box ];
	 * FORK -> FORK_t1 [ophead=none];
	 * FORK_t1 [ label="start all forkable children" ];
	 * }
	 * @enddot
	 * </p>
	 */
	private void buildForkLoc() {
		BirLabel forkSubLabel = new BirLabel(stepInst_.getUID(), BirLabelType.FORK);
		BirTransition fork = new BirTransition(LiteralExp.TRUE, null, BirBlock.NEXT);
		for (int i = 0; i < subSteps_.size(); i++) {
			// The cast runs for every sub-step, inlined or not, but only un-inlined threads are
			// started.
			BirThread th = (BirThread) subSteps_.get(i).getBir();
			if (!subSteps_.get(i).isInlined())
				fork.addAction(new StartAction(th));
		}
		forkLoc_ = new BirLocation(forkSubLabel, fork);
	}

	/**
	 * Returns the CHECK_i location in each started action of a choice parent step.
	 * If sub-step i is chosen and already done, it goes back to choosing; if chosen
	 * and not done, it goes to the fork location; otherwise it moves on.
	 * <p>
	 * @startdot
	 * digraph check_i {
	 * CHECK_i [ shape=box ];
	 * CHECK_i -> CHECK_i_t1 [ophead=none];
	 * CHECK_i_t1 [ label="unchosen_i" ];
	 * }
	 * @enddot
	 * </p>
	 * @param i
	 * @param chooseLoc
	 * @param forkNode
	 * @return
	 */
	private BirLocation buildCheckLoc(int i, BirLocation chooseLoc, BirLocation forkNode) {
		BirVariable doneVar = dataStructureMap_.getDoneVariable(subSteps_.get(i));
		BirVariable cv = dataStructureMap_.getChosenVariable(stepInst_);
		int idx = subSteps_.get(i).getIndex();
		IBirExp chosen = new BinaryExp(BinaryExp.EQUAL, new BirVarExp(cv), new LiteralExp(idx, cv.getType()));
		IBirExp unchosen = new BinaryExp(BinaryExp.NOTEQUAL, new BirVarExp(cv), new LiteralExp(idx, cv.getType()));
		IBirExp done = new BirVarExp(doneVar);
		IBirExp notdone = new UnryExp(UnryExp.NOT, done);
		BirLocation checkLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.CHECK),
				new BirTransition(unchosen, null, BirBlock.NEXT));
		// A chosen sub-step that is already done sends control back to CHOOSE, so a finished
		// alternative is never run again from here.
		checkLoc.addTransition(new BirTransition(new BinaryExp(BinaryExp.AND, chosen, done), null, chooseLoc));
		checkLoc.addTransition(new BirTransition(new BinaryExp(BinaryExp.AND, chosen, notdone), null, forkNode));
		return checkLoc;
	}

	/**
	 * Returns the JOIN location in each started action of a choice parent step.
	 * It joins each un-inlined thread.
	 * <p>
	 * @startdot
	 * digraph join {
	 * JOIN [ shape=box ];
	 * JOIN -> JOIN_t1 [ophead=none];
	 * JOIN_t1 [ label="join i" ];
	 * }
	 * @enddot
	 * </p>
	 * @param bThread
	 * @return
	 */
	private BirLocation buildJoinLoc(BirThread bThread) {
		BirTransition tr = new BirTransition(LiteralExp.TRUE, new JoinAction(bThread), BirBlock.NEXT);
		BirLocation joinLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.JOIN), tr);
		return joinLoc;
	}

	/**
	 * Returns the TERMINATE_TEST location in each started action of a choice parent step.
	 * It tests whether each un-inlined thread has terminated.
	 * <p>
	 * @startdot
	 * digraph terminate_test {
	 * TERMINATE_TEST [ shape=box ];
	 * TERMINATE_TEST -> TERMINATE_TEST_t1 [ophead=none];
	 * TERMINATE_TEST_t1 [ label="terminate invoked i?" ];
	 * }
	 * @enddot
	 * </p>
	 * @param bThread
	 * @return
	 */
	private BirLocation buildThreadTerminateTestLoc(BirThread bThread) {
		BirTransition tr = new BirTransition(new ThreadTerminateTestExp(bThread), null, BirBlock.NEXT);
		BirLocation testLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST), tr);
		return testLoc;
	}

	/**
	 * Returns the inlined thread if there is such thread.
	 * @return
	 */
	private BirThread getInlinedThread() {
		// Only the first inlined sub-step is returned. Any later inlined sub-step is ignored.
		for (int i = 0; i < subSteps_.size(); i++) {
			if (subSteps_.get(i).isInlined())
				return (BirThread) subSteps_.get(i).getBir();
		}
		return null;
	}

	/**
	 * Inline the user thread if there is such thread.
	 */
	private void inlineThread() {
		BirThread inlinedTh = getInlinedThread();
		if (null == inlinedTh) return;
		// The thread's locations are spliced straight into this block, starting from its begin
		// location.
		birBlock_.append(inlinedTh.getBeginLoc());
		BirLocation exitLoc = inlinedTh.getEndLoc();
		// The end location's own transitions are dropped and replaced by one to NEXT. This makes
		// the inlined body fall through into the JOIN locations.
		exitLoc.clearTransitions();
		exitLoc.addTransition(new BirTransition(BirBlock.NEXT));
		birBlock_.append(exitLoc);
	}

	/**
	 * Builds the exception handler block and the CHECK_CHOSEN location
	 * for every sub step that has a handler.
	 */
	private void setupExceptionHandlers() {
		// A sub-step without a handler gets neither a handler block nor a CHECK_CHOSEN location.
		for (IStepInstance sub : subSteps_) {
			BirHandlerBlock handler = buildExceptionHandler(sub);
			if (handler == null)
				continue;
			else {
				// CHECK_CHOSEN location
				buildCheckChosenLoc(sub, handler);
				// Default(built-in) targets for handler block
				handler.setTerminatedTarget(birStep_.getTerminated());
				handler.setCompletedTarget(birStep_.getCompleting());
				handler.setRestartedTarget(birStep_.getStarted());
				// handleContinue runs once for each handler that has continue transitions, so the
				// no-more-alternatives handling can be set up more than once.
				if (handler.getToContinued().size() != 0)
					handleContinue();
			}
		}
	}

	/**
	 * Returns the exception handler for a sub step.
	 * @param subStepInst
	 * @return
	 */
	private BirHandlerBlock buildExceptionHandler(IStepInstance subStepInst) {
		return handlerActionBuilder_.build(subStepInst.getExceptionConfig().getExceptionCombination(),
				stepInst_.getExceptionConfig().getHandlerMap(subStepInst), stepInst_);
	}

	/**
	 * Builds the CHECK_CHOSEN location.
	 * @param subStepInst
	 * @param handler
	 */
	private void buildCheckChosenLoc(IStepInstance subStepInst, BirHandlerBlock handler) {
		// Control enters this sub-step's handler only under the chosen guard. Otherwise it falls
		// through to the next CHECK_CHOSEN location or whatever follows.
		int idx = subStepInst.getIndex();
		BirVariable cv = dataStructureMap_.getChosenVariable(stepInst_);
		IBirExp chosen = new BinaryExp(BinaryExp.EQUAL, new BirVarExp(cv), new LiteralExp(idx, cv.getType()));
		IBirExp unchosen = new BinaryExp(BinaryExp.NOTEQUAL, new BirVarExp(cv), new LiteralExp(idx, cv.getType()));
		BirLocation checkChosenLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.HANDLE_EX),
				new BirTransition(chosen, null, handler.getEntry()));
		checkChosenLoc.addTransition(new BirTransition(unchosen, null, BirBlock.NEXT));
		birBlock_.append(checkChosenLoc);
	}

	/**
	 * Builds the AND expression of all sub steps' done vars and uses it as the
	 * guard for the no-more-alternatives handling.
	 */
	private void handleContinue() {
		// Folds every sub-step's done variable into one guard, left to right. With a single
		// sub-step the guard is just that sub-step's done variable.
		BirVariable doneVar = dataStructureMap_.getDoneVariable(subSteps_.get(0));
		IBirExp guard = new BirVarExp(doneVar);
		for (int i = 1; i < subSteps_.size(); i++) {
			doneVar = dataStructureMap_.getDoneVariable(subSteps_.get(i));
			guard = new BinaryExp(BinaryExp.AND, guard, new BirVarExp(doneVar));
		}
		// Choice parent's exception config is a DefaultStepExceptionConfig.
		DefaultStepExceptionConfig sec = (DefaultStepExceptionConfig) stepInst_.getExceptionConfig();
		// The terminated location and FORK are the two targets given to the no-more-alternatives
		// handling.
		handlerActionBuilder_.handleNoMoreAlternatives(sec.getNoMoreAlternatives(), guard, birStep_.getTerminated(),
				forkLoc_);
	}

}
