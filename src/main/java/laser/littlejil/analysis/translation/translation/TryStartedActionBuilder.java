package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirExceptionLabel;
import laser.littlejil.analysis.translation.bir.BirHandlerBlock;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.ExceptionThrowingAction;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.unrolling.DefaultStepExceptionConfig;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * Started action builder for try step.
 */
public class TryStartedActionBuilder extends StartedActionBuilder {
	/**
	 * Build BirBlock for try step.
	 * 
	 * The try step starts with its first substep. Each substep that is skipped
	 * (false predicate or opted out) or terminated with a handled exception
	 * that continues moves on to the next substep; when there is no next
	 * substep, the NoMoreAlternatives exception is raised. A completed substep
	 * completes the try step.
	 * 
	 * The connection of BirBlocks uses the topology of
	 * <code>laser.littlejil.analysis.translation.unrolling.IStepInstance</code>
	 * instead of <code>BirBlock</code>.
	 * 
	 * @return <code>null</code> as the return result.
	 */
	public BirBlock build() throws TranslationException {
		/* work on each child step of the try step */
		birStep_.setStartTarget(subSteps_.get(0).getBir().getPosting());
		// Substeps are wired in list order. The start target set above takes the first substep, so
		// an empty substep list fails there.
		for (IStepInstance current : subSteps_) {
			/* handle regular control flow */
			IStepInstance succ = successor(current);
			/* if predicate false and no next substep, then raise NoMoreAlternatives */
			if (current.getStep().getPredicateExpr() != null) {
				// A false predicate moves on to the next alternative. On the last substep it
				// raises NoMoreAlternatives and terminates the try step.
				if (succ != null) {
					current.getBir().setPredicateExprFalseTarget(
							succ.getBir().getPosting());
				} else {
					current.getBir().setPredicateExprFalseTarget(
							noMoreAlternativesLoc());
				}
			}
			/* if optional and opting out and no next substep, then raise NoMoreAlternatives */
			if (current.isOptional()) {
				if (succ != null) {
					current.getBir()
							.setOptedOutTarget(succ.getBir().getPosting());
				} else {
					current.getBir().setOptedOutTarget(noMoreAlternativesLoc());
				}
			}
			/* always complete to completing step */
			current.getBir().setCompleteTarget(birStep_.getCompleting());
			/* create handler when non-empty handler exists */
			BirHandlerBlock handler = buildExceptionHandler(current);
			// With no handler, the substep throws nothing and its terminated location has no exit.
			if (handler == null) {
				continue;
			}
			/* terminating the substep enters the handler */
			current.getBir().setTerminateTarget(handler.getEntry());
			setupExceptionHandler(handler, current);
		}
		// All wiring is done on the substep blocks, so the return value carries nothing.
		return null;
	}

	/**
	 * Setup exception handler targets. A handler that continues moves on to
	 * the next substep, or raises NoMoreAlternatives when there is none.
	 */
	private void setupExceptionHandler(BirHandlerBlock handler,
			IStepInstance subStepInst) throws TranslationException {
		handler.setCompletedTarget(birStep_.getCompleting());
		handler.setTerminatedTarget(birStep_.getTerminated());
		handler.setRestartedTarget(birStep_.getStarted());
		IStepInstance succ = successor(subStepInst);
		// A handler with no continuing exceptions leaves the continue target unset and never
		// raises NoMoreAlternatives.
		if (handler.getToContinued().size() == 0) {
			return;
		}
		if (succ != null) {
			handler.setContinuedTarget(succ.getBir().getPosting());
		} else {
			handleNoMoreAlternative();
		}
	}

	private IStepInstance successor(IStepInstance subStepInst) {
		// indexOf finds the first equal entry. A step that is last or not in the list has no
		// successor.
		int i = subSteps_.indexOf(subStepInst);
		if (i >= 0 && i < subSteps_.size() - 1) {
			return subSteps_.get(i + 1);
		}
		return null;
	}

	private BirHandlerBlock buildExceptionHandler(IStepInstance subStepInst) {
		return handlerActionBuilder_.build(subStepInst.getExceptionConfig()
				.getExceptionCombination(), stepInst_.getExceptionConfig()
				.getHandlerMap(subStepInst), stepInst_);
	}

	/**
	 * A location that raises the try step's NoMoreAlternatives exception and goes to its
	 * terminated location. Without that exception instance the last substep is never reached, so
	 * the try step's terminated location is answered.
	 */
	private BirLocation noMoreAlternativesLoc() {
		ExceptionInstance nma = ((DefaultStepExceptionConfig) stepInst_
				.getExceptionConfig()).getNoMoreAlternatives();
		if (nma == null) {
			return birStep_.getTerminated();
		}
		BirLocation loc = new BirLocation(new BirExceptionLabel(
				stepInst_.getUID(), nma.getName()));
		loc.addTransition(new BirTransition(LiteralExp.TRUE,
				new ExceptionThrowingAction(dataStructureMap_
						.getExceptionVariable(nma), nma.getName()), birStep_
						.getTerminated()));
		return loc;
	}

	private void handleNoMoreAlternative() throws TranslationException {
		// The cast relies on a try step getting a DefaultStepExceptionConfig, which is the case
		// for every kind except leaf and parallel.
		DefaultStepExceptionConfig sec = (DefaultStepExceptionConfig) stepInst_
				.getExceptionConfig();
		// The exception instance exists only when the step could throw NoMoreAlternatives.
		if (sec.getNoMoreAlternatives() == null) {
			throw new TranslationException("Missing NoMoreAlternative Exception for "
					+ stepInst_.getUID());
		}
		handlerActionBuilder_.handleNoMoreAlternatives(
				sec.getNoMoreAlternatives(), LiteralExp.TRUE, birStep_
						.getTerminated(), null);
	}
}
