/*
 * Builds one control-flow location per lifecycle state of a step instance, each labelled by the
 * instance UID, and joins every state to a successor through the set...Target methods. The
 * predicate-false, opt-out and retract locations exist only when the step has a predicate
 * expression, is optional or is retractable; their setters do nothing otherwise. When a done
 * variable is given, the completion, termination and opt-out transitions also set it to true. The
 * iterator walks from posting and stops at the exit states.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class BirStep
{
  protected IStepInstance   stepInst_;

  protected BirLocation     postingLoc_;

  protected BirLocation     predicateExprFalseLoc_;

  protected BirLocation     postedLoc_;

  protected BirLocation     startedLoc_;

  protected BirLocation     completingLoc_;

  protected BirLocation     completedLoc_;

  protected BirLocation     terminatedLoc_;

  protected BirLocation     optedOutedLoc_;

  protected BirLocation     retractedLoc_;

  /**
   * May be null. When set, leaving through completed, terminated or opted-out assigns it true, and
   * BirThread's begin location tests it to go straight to its end.
   */
  protected BirVariable doneVariable_;

  /**
   * Leaves every location null; BirThread's private constructor reaches this form.
   */
  protected BirStep()
  {
  }

  public BirStep(IStepInstance stepinst, BirVariable doneVariable)
  {
    stepInst_ = stepinst;

    doneVariable_ = doneVariable;

    postingLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.POSTING));

    if (stepInst_.getStep().getPredicateExpr() != null)
    {
      predicateExprFalseLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.PRED_EXPR_FALSE));
    }

    postedLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.POST));

    startedLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.START));

    completingLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.PRECOMPLETE));
    
    completedLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.COMPLETE));

    terminatedLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TERMINATED));

    if (stepInst_.isOptional())
    {
      optedOutedLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.OPTOUT));
    }

    if (stepInst_.isRetractable())
    {
      retractedLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.RETRACT));
    }
  }

  public String getName()
  {
    return stepInst_.getUID();
  }

  public IStepInstance getStepInstance()
  {
    return stepInst_;
  }

  public void setStepInstance(IStepInstance stepIns)
  {
    stepInst_ = stepIns;
  }

  public BirLocation getCompleted()
  {
    return completedLoc_;
  }

  public BirLocation getOptedOut()
  {
    return optedOutedLoc_;
  }

  public BirLocation getPosting()
  {
    return postingLoc_;
  }

  public BirLocation getPredicateExprFalse()
  {
    return predicateExprFalseLoc_;
  }
  
  public BirLocation getPosted()
  {
    return postedLoc_;
  }
  
  public BirLocation getRetracted()
  {
    return retractedLoc_;
  }

  public BirLocation getStarted()
  {
    return startedLoc_;
  }

  public BirLocation getTerminated()
  {
    return terminatedLoc_;
  }

  public BirLocation getCompleting()
  {
    return completingLoc_;
  }
  
  /**
   * Each set...Target call appends another transition rather than replacing one, so calling it
   * twice gives the location two outgoing transitions.
   */
  public void setPostingTarget(BirLocation target)
  {
    postingLoc_.addTransition(new BirTransition(target));
  }

  public void setPredicateExprFalseTarget(BirLocation target)
  {
    if(predicateExprFalseLoc_!=null)
      predicateExprFalseLoc_.addTransition(new BirTransition(target));
  }
  
  public void setPostTarget(BirLocation target)
  {
    postedLoc_.addTransition(new BirTransition(target));
  }

  public void setStartTarget(BirLocation target)
  {
    startedLoc_.addTransition(new BirTransition(target));
  }

  /**
   * The guard is TRUE, and the action is null when there is no done variable, so the transition's
   * action list stays empty.
   */
  public void setCompleteTarget(BirLocation target)
  {
    BirAction done = null;
    if (this.doneVariable_ != null)
    {
      done = new AssignAction(new BirVarExp(doneVariable_), LiteralExp.TRUE);
    }
    completedLoc_.addTransition(new BirTransition(LiteralExp.TRUE, done, target));
  }

  public void setTerminateTarget(BirLocation target)
  {
    BirAction done = null;
    if (this.doneVariable_ != null)
    {
      done = new AssignAction(new BirVarExp(doneVariable_), LiteralExp.TRUE);
    }
    terminatedLoc_.addTransition(new BirTransition(LiteralExp.TRUE, done, target));
  }

  /**
   * For a step that is not optional there is no opt-out location, so this returns without effect.
   */
  public void setOptedOutTarget(BirLocation target)
  {
    if (optedOutedLoc_ == null)
      return;
    BirAction done = null;
    if (this.doneVariable_ != null)
    {
      done = new AssignAction(new BirVarExp(doneVariable_), LiteralExp.TRUE);
    }
    optedOutedLoc_.addTransition(new BirTransition(LiteralExp.TRUE, done, target));
  }

  public void setRetractedTarget(BirLocation target)
  {
    if(retractedLoc_!=null)
      retractedLoc_.addTransition(new BirTransition(target));
  }

  /**
   * Unlike the other target setters, this marks the completing transition invisible.
   */
  public void setCompletingTarget(BirLocation target)
  {
    completingLoc_.addTransition(new BirTransition(target, true));
  }

  /**
   * Posting and completing have no state kind here. Kinds not listed return null, and so do
   * OPTEDOUT and RETRACTED on steps that lack those locations.
   */
  public BirLocation getLocByState(StepStateKind state)
  {
    if (state == StepStateKind.POSTED)
    {
      return getPosted();
    }
    else if (state == StepStateKind.STARTED)
    {
      return getStarted();
    }
    else if (state == StepStateKind.COMPLETED)
    {
      return getCompleted();
    }
    else if (state == StepStateKind.TERMINATED)
    {
      return getTerminated();
    }
    else if (state == StepStateKind.OPTEDOUT)
    {
      return getOptedOut();
    }
    else if (state == StepStateKind.RETRACTED)
    {
      return getRetracted();
    }
    else
      return null;
  }

  /**
   * Iterator to traverse locations of this step
   */
  public LocationIterator iterator()
  {
    // Every exit state that exists goes into the stop set that LocationIterator uses to end the
    // walk begun at posting.
    Set<BirLocation> stopSet = new HashSet<BirLocation>();
    if (predicateExprFalseLoc_!=null)
    {
      stopSet.add(predicateExprFalseLoc_);
    }
    stopSet.add(completedLoc_);
    // The public constructor always builds terminatedLoc_; the check covers instances from the
    // no-argument constructor.
    if(terminatedLoc_!=null)
      stopSet.add(terminatedLoc_);
    if (optedOutedLoc_ != null)
    {
      stopSet.add(optedOutedLoc_);
    }
    if(retractedLoc_!=null)
      stopSet.add(retractedLoc_);
    return new LocationIterator(postingLoc_, stopSet);
  }
}
