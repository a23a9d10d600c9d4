/*
 * Wires the BIR of a sequential step's substeps into a chain. The parent starts at the first
 * substep's posting, and each substep's complete, predicate-false and opted-out targets point to
 * the next substep's posting, or to the parent's completing location after the last substep. Where
 * a substep has an exception handler, its terminate target enters that handler, whose outcomes are
 * routed back into the parent. The results are set on the substeps' BIR, and build itself returns
 * null.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirHandlerBlock;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class SequentialStartedActionBuilder extends StartedActionBuilder
{
  public BirBlock build() throws TranslationException
  {
    // Needs at least one substep, because get(0) on an empty list throws
    // IndexOutOfBoundsException.
    birStep_.setStartTarget(subSteps_.get(0).getBir().getPosting());

    for (int i = 0; i < subSteps_.size(); i++)
    {
      IStepInstance sub = subSteps_.get(i);
      BirStep subBir = sub.getBir();

      // Example: for substeps A, B and C, A completes to B's posting, B completes to C's posting,
      // and C completes to the parent's completing location.
      IStepInstance succ = successor(sub);

      if (sub.getStep().getPredicateExpr() != null)
      {
        if (succ != null)
          subBir.setPredicateExprFalseTarget(succ.getBir().getPosting());
        else
          subBir.setPredicateExprFalseTarget(birStep_.getCompleting());
      }
      if (succ != null)
        subBir.setCompleteTarget(succ.getBir().getPosting());
      else
        subBir.setCompleteTarget(birStep_.getCompleting());

      if (sub.isOptional())
      {
        if (i < subSteps_.size() - 1)
        {
          IStepInstance nextSub = subSteps_.get(i + 1);
          subBir.setOptedOutTarget(nextSub.getBir().getPosting());
        }
        else
          subBir.setOptedOutTarget(birStep_.getCompleting());
      }

      BirHandlerBlock handler = getExceptionHandler(sub);
      if (handler != null)
      {
        subBir.setTerminateTarget(handler.getEntry());
        setupHandler(handler, sub);
      }
    }

    return null;
  }

  private void setupHandler(BirHandlerBlock handler, IStepInstance subStepInst)
  {
    handler.setCompletedTarget(birStep_.getCompleting());
    handler.setTerminatedTarget(birStep_.getTerminated());
    handler.setRestartedTarget(birStep_.getStarted());

    // Continuing skips optional substeps: for A, optional B, then C, a handler on A continues at
    // C's posting; if only optional substeps follow, the parent completes.
    IStepInstance nonOptSucc = firstNonOptionalSuccessor(subStepInst);

    if (nonOptSucc != null)
      handler.setContinuedTarget(nonOptSucc.getBir().getPosting());
    else
      handler.setContinuedTarget(birStep_.getCompleting());
  }

  private BirHandlerBlock getExceptionHandler(IStepInstance subStepInst)
  {
    return handlerActionBuilder_.build(subStepInst.getExceptionConfig().getExceptionCombination(), stepInst_.getExceptionConfig().getHandlerMap(
        subStepInst), stepInst_);
  }

  private IStepInstance successor(IStepInstance subStepInst)
  {
    List<IStepInstance> subs = stepInst_.getSubSteps();
    int idx = subs.indexOf(subStepInst);

    if (idx + 1 == subSteps_.size())
      return null;
    else
      return subSteps_.get(idx + 1);
  }

  private IStepInstance firstNonOptionalSuccessor(IStepInstance subStepInst)
  {
    int idx = subSteps_.indexOf(subStepInst);

    for (int i = idx + 1; i < subSteps_.size(); i++)
    {
      if (!subSteps_.get(i).isOptional())
        return subSteps_.get(i);
    }

    return null;
  }
}
