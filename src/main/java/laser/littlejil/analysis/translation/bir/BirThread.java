package laser.littlejil.analysis.translation.bir;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class BirThread extends BirStep implements IBirElement
{
  private static final long   serialVersionUID = 1L;

  private BirLocation         beginLoc_;

  private BirLocation         endLoc_;

  private BirExitLocation     exitLoc_;

  private boolean             isMainThread_;

  /**
   * Defaults to the UID plus "_tid".
   */
  private String              tid_;
  
  private static final String THREAD_ID_POSTFIX = "_tid";


  public BirThread(IStepInstance stepInst, BirVariable doneVariable)
  {
    super(stepInst, doneVariable);

    tid_ = getName()+THREAD_ID_POSTFIX;

    exitLoc_ = new BirExitLocation(new BirLabel(stepInst_.getUID(), BirLabelType.EXIT));

    endLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.END));

    // Ordinary threads run an ExitAction that names this thread on the way to the exit location.
    endLoc_.addTransition(new BirTransition(LiteralExp.TRUE, new ExitAction(this), exitLoc_));

    if (this.doneVariable_ != null)
    {
      beginLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.BEGIN));
      // not yet done: go on to posting; already done: go to end
      beginLoc_.addTransition(new BirTransition(new UnryExp(UnryExp.NOT, new BirVarExp(doneVariable_)), null,
          getPosting()));
      beginLoc_.addTransition(new BirTransition(new BirVarExp(doneVariable_), null, endLoc_));
    }
    else
    {
      beginLoc_ = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.BEGIN));
      beginLoc_.addTransition(new BirTransition(getPosting()));
    }

    // This wiring needs endLoc_ to exist already; setters for locations the step lacks do nothing.
    setPredicateExprFalseTarget(endLoc_);
    setCompleteTarget(endLoc_);
    setOptedOutTarget(endLoc_);
    setRetractedTarget(endLoc_);
    setTerminateTarget(endLoc_);
    isMainThread_ = false;
  }

  private BirThread()
  {

  }

  public boolean isMainThread()
  {
    return isMainThread_;
  }

  /**
   * Swaps the end transition for a plain one without the ExitAction; BirProgram.setMainThread does
   * not call this.
   */
  public void setMainThread()
  {
    this.isMainThread_ = true;
    endLoc_.clearTransitions();
    endLoc_.addTransition(new BirTransition(exitLoc_));
  }

  public BirLocation getBeginLoc()
  {
    return beginLoc_;
  }

  public BirLocation getEndLoc()
  {
    return this.endLoc_;
  }

  public BirExitLocation getExitLoc()
  {
    return this.exitLoc_;
  }

  public String getTid()
  {
    return tid_;
  }

  public void setTid(String tid)
  {
    this.tid_ = tid;
  }

  @Override
  public LocationIterator iterator()
  {
    // Inlined steps are walked like a plain step, from posting to the exit states, without begin,
    // end or exit.
    if (stepInst_.isInlined())
    {
      return super.iterator();
    }
    
    return new LocationIterator(beginLoc_, exitLoc_);
  }

  /**
   * Also records this thread as the owner of each visited location. peek exposes the current
   * location so its transitions can be rewritten before next is called.
   */
  public void prune()
  {
    LocationIterator it = iterator();
    while (it.hasNext())
    {
      BirLocation loc = it.peek();
      loc.setThread(this);
      boolean hasInfeasibleTran = false;
      List<BirTransition> trans = loc.getTransitions();
      for (int i = 0; i < trans.size(); i++)
      {
        BirTransition tran = trans.get(i);
        BirLocation succ = tran.getTarget();
        // Follows chains of pass-through locations. For example, if a transition goes to B and B
        // only passes on to C, it is retargeted to C, and this repeats until the target is not
        // redundant.
        while (succ != null && isRedundant(succ))
        {
          tran.setTarget(succ.getTransitions().get(0).getTarget());
          succ = tran.getTarget();
        }

        // A target of BirBlock.NEXT left after shortcutting marks the location for fixLocation.
        if (succ == BirBlock.NEXT)
        {
          hasInfeasibleTran = true;
        }
      }

      if (hasInfeasibleTran)
      {
        fixLocation(loc);
      }

      it.next();
    }
  }

  /**
   * Redundant means the location is not reserved and has exactly one transition that has no
   * actions, is invisible, and has a guard that is the shared LiteralExp.TRUE instance (compared
   * by identity).
   */
  private boolean isRedundant(BirLocation loc)
  {
    if (loc.isReserved())
      return false;

    if (loc.getTransitions().size() != 1)
    {
      return false;
    }

    BirTransition tran = loc.getTransitions().get(0);

    if (!tran.getActions().isEmpty())
    {
      return false;
    }

    if (tran.isInvisible() && tran.getGuard() == LiteralExp.TRUE)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  private void fixLocation(BirLocation loc)
  {
    List<BirTransition> trans = loc.getTransitions();
    // Only two-way branches can be fixed: the branch to NEXT is dropped and the other guard
    // becomes TRUE. For example, g to NEXT and !g to L leaves a single TRUE transition to L.
    if (trans.size() != 2)
    {
      throw new RuntimeException("Can't fix a location - BirThread.fixLocation");
    }

    BirTransition deletedTr = null;
    for (int i = 0; i < trans.size(); i++)
    {
      BirTransition tr = trans.get(i);
      if (tr.getTarget() != null)
      {
        if (tr.getTarget() == BirBlock.NEXT)
        {
          deletedTr = tr;
        }
        else
        {
          tr.setGuard(LiteralExp.TRUE);
        }
      }
    }

    loc.removeTransition(deletedTr);
  }

  public void print(PrintWriter out)
  {
    out.println();

    if (isMainThread_)
    {
      out.println("main thread " + getName());
    }
    else
      out.println("thread " + getName());

    Iterator<BirLocation> it = iterator();
    while (it.hasNext())
    {
      BirLocation ll = it.next();
      out.println(ll);
    }
    out.println(exitLoc_);
    out.println("end " + getName() + ";");
  }

  public void toDot(PrintWriter out)
  {
    Iterator<BirLocation> it = iterator();
    while (it.hasNext())
    {
      BirLocation src = it.next();

      List<BirTransition> trans = src.getTransitions();
      if (trans == null)
      {
        continue;
      }

      for (int i = 0; i < trans.size(); i++)
      {
        BirLocation target = trans.get(i).getTarget();

        out.println(src.getLabel() + " -> " + target.getLabel() + "[label=\""
            + filter(trans.get(i).getActions().toString()) + "\"]" + ";");
      }
    }
  }

  /**
   * Turns double quotes into single quotes and semicolons into spaces so the action text fits
   * inside a dot label string.
   */
  public String filter(String in)
  {
    return in.replace('"', '\'').replace(';', ' ');
  }

  public void accept(IBirProgramVisitor visitor)
  {
    visitor.visitThread(this);
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
