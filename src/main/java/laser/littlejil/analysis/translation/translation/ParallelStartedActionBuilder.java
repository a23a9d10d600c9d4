/*
 * Builds the BIR code that runs when a parallel step starts: an init location that clears each
 * sub-step's done variable, a fork location that starts the sub-step threads, the inlined
 * sub-step's body run in place, then a join and a termination test for each started thread. All
 * pieces are appended in that order to one block, so each location's NEXT transition leads into
 * the one appended after it. The block exits to Completing, or to an exception handler whose
 * Continued outcome re-forks until all done variables are set.
 */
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
import laser.littlejil.analysis.translation.unrolling.IStepExceptionConfig;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class ParallelStartedActionBuilder extends StartedActionBuilder {

	private BirBlock birBlock_;
	/**
	 * Kept so the done-variable test built in setupExceptionHandlers can jump back to the fork.
	 */
	private BirLocation forkLoc_;
		
	public ParallelStartedActionBuilder() {
	}
	
	public BirBlock build() throws TranslationException {	
		// Checked before any BIR is built, so a rejected step leaves birBlock_ untouched.
		for (IStepInstance si : subSteps_) {
			if (si.getStep().getPredicateExpr() != null){
				throw new UnsupportedOperationException("Parallel sub-step, " +
						si.getStepName() + ", must not have a predicate expression.");
			}
		}
		
		birBlock_ = new BirBlock();
		
		// Order matters: it is the order of the block's locations, and buildForkLoc must run
		// before setupExceptionHandlers, which reads forkLoc_.
		buildInitDoneVarLoc();
		buildForkLoc();
		connectInlinedThread();
		buildJoinLocs();
		setupExceptionHandlers();
		
		return null;
	}
	
	private void buildInitDoneVarLoc(){
		BirTransition initTran = new BirTransition(BirBlock.NEXT);
		
		for (int i = 0; i < subSteps_.size(); i++) {
			BirVariable doneVar = dataStructureMap_.getDoneVariable(subSteps_.get(i));
			// Sub-steps without a done variable get no reset action.
			if (doneVar != null) {
				initTran.addAction(new AssignAction(new BirVarExp(doneVar), LiteralExp.FALSE));
			}
		}
		
		BirLocation initLoc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.INIT), initTran);

		birBlock_.append(initLoc);
	}
	
	/**
	 * Returns the first inlined sub-step's thread, or null when no sub-step is inlined.
	 */
	private BirThread getInlinedThread() {
		for (int i = 0; i < subSteps_.size(); i++) {
			if (subSteps_.get(i).isInlined()) {
				return (BirThread)subSteps_.get(i).getBir();
			}
		}
		return null;
	}

	private void buildForkLoc() {
		BirTransition startTran = new BirTransition(LiteralExp.TRUE, null, BirBlock.NEXT);
		
		for (IStepInstance sub : subSteps_) {
			// An inlined sub-step runs in this thread, so it is not started here;
			// connectInlinedThread places its body after the fork.
			if (sub.isInlined()) {
				continue;
			}
			BirThread th = (BirThread)sub.getBir();
			startTran.addAction(new StartAction(th));
		}
		
		BirLabel forkSubLabel = new BirLabel(stepInst_.getUID(), BirLabelType.FORK);
		forkLoc_ = new BirLocation(forkSubLabel, startTran);
		
		birBlock_.append(forkLoc_);
	}

	private void connectInlinedThread() {
		BirThread inlinedTh = getInlinedThread();
		if (inlinedTh == null) {
			return;
		}
		// Only the begin and end locations are appended to this block.
		birBlock_.append(inlinedTh.getBeginLoc());

		BirLocation exitLoc = inlinedTh.getEndLoc();
		// The end location's old transitions are replaced by one to NEXT, so after the inlined
		// body control falls into the first join.
		exitLoc.clearTransitions();
		exitLoc.addTransition(new BirTransition(BirBlock.NEXT));
		birBlock_.append(exitLoc);
	}
	
	private void buildJoinLocs() {		
		for (int i = 0; i < subSteps_.size(); i++) {
			if (subSteps_.get(i).isInlined()) {
				continue;
			}
			BirThread thread = (BirThread)subSteps_.get(i).getBir();
			// Each started thread gets a join location then a termination test, both leading NEXT,
			// so threads are waited on in sub-step order.
			birBlock_.append(buildJoinLoc(thread));
			birBlock_.append(buildThreadTerminateTestLoc(thread));
		}
	}

	private BirLocation buildJoinLoc(BirThread thread) {
		BirLabel joinLabel = new BirLabel(stepInst_.getUID(), BirLabelType.JOIN);
		
		BirTransition joinTran = new BirTransition(LiteralExp.TRUE, new JoinAction(thread), BirBlock.NEXT);
		
		BirLocation joinLoc = new BirLocation(joinLabel, joinTran);

		return joinLoc;
	}


    private BirLocation buildThreadTerminateTestLoc(BirThread thread) {
        BirLabel testLabel = new BirLabel(stepInst_.getUID(), BirLabelType.TEST);
        
        BirTransition testTran = new BirTransition( new ThreadTerminateTestExp(thread), null, BirBlock.NEXT );
        
        BirLocation testLoc = new BirLocation( testLabel, testTran );

        return testLoc;
    }

	private void setupExceptionHandlers() {
        BirHandlerBlock handler = buildExceptionHandler();
        // With a handler the block exits into it and the handler routes each outcome; without one
        // the block exits straight to Completing.
        if( handler != null ) {
			birBlock_.setTarget( handler.getEntry() );

			handler.setTerminatedTarget( birStep_.getTerminated() );
			handler.setCompletedTarget( birStep_.getCompleting() );
			handler.setRestartedTarget( birStep_.getStarted() );

			// Continuing goes to Completing once all sub-steps are done, otherwise forks again.
			handler.setContinuedTarget( buildDoneVarResetLoc() );
			handler.setTarget( birStep_.getCompleting() );
        }
		else {
	        birBlock_.setTarget( birStep_.getCompleting() );
		}

        // The step's start enters the block at its init location.
        birStep_.setStartTarget( birBlock_.getEntry() );
    }

	private BirHandlerBlock buildExceptionHandler() {
		IStepExceptionConfig sec = stepInst_.getExceptionConfig();
		// The handler map is looked up for the first sub-step only.
		return handlerActionBuilder_.build( sec.getSubstepsExceptionCombination(), 
				                 sec.getHandlerMap( stepInst_.getSubSteps().get(0) ),
				                 stepInst_ );
	}

    private BirLocation buildDoneVarResetLoc() {
    	IBirExp guard = getGuard();

        // With done variables d1 and d2, the guard is AND(d1, d2); d1 true and d2 false takes the
        // NOT branch to forkLoc_.
        BirLocation loc = new BirLocation( new BirLabel(stepInst_.getUID(), BirLabelType.TEST_DONE) );
        
        loc.addTransition( new BirTransition( guard, null, birStep_.getCompleting() ) );
        loc.addTransition( new BirTransition( new UnryExp( UnryExp.NOT, guard ), null, forkLoc_ ) );
        return loc;
    }

	/**
	 * Folds every done variable, in sub-step order, into one left-nested expression with AND.
	 * For example, d1, d2 and d3 give AND(AND(d1, d2), d3). With no done variables the guard is TRUE,
	 * so the reset location always goes to Completing.
	 */
	private IBirExp getGuard() {
	    IBirExp guard = null;
	
	    for (int i = 0; i < subSteps_.size(); i++) {
			IStepInstance si = subSteps_.get(i);
			BirVariable doneVar = dataStructureMap_.getDoneVariable(si);
			if( doneVar != null ) {
			    if( guard == null ) {
			        guard = new BirVarExp( doneVar );
			    }
			    else {
				    guard = new BinaryExp(BinaryExp.AND, guard, new BirVarExp( doneVar ));
			    }
			}
	    }
	    
	    if( guard == null ) {
	        guard = LiteralExp.TRUE;
	    }
	    
		return guard;
	}

}
