/*
 * Models one guarded edge out of a location: a guard expression, an ordered list of actions, a
 * target and an invisible flag. Every constructor funnels into the four-argument one, and the
 * shorter forms default the guard to LiteralExp.TRUE. An action given at construction is added
 * through addAction, so it links back to this transition. toString renders the "when guard do
 * {actions} goto label;" form used when threads are printed.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.ArrayList;
import java.util.List;

public class BirTransition implements IBirElement
{
  private static final long serialVersionUID = 1L;

  private IBirExp             guard_;

  private List<BirAction>     actions_;

  /**
   * May be null, and toString then prints null as the target.
   */
  private BirLocation         target_;

  // the location where this transition is put into;
  private BirLocation         inLocation_;

  /**
   * Invisible transitions print with "invisible". BirThread.prune can collapse one when it has no
   * actions and its guard is TRUE.
   */
  private boolean             invisible_;

  public BirTransition()
  {
    this(LiteralExp.TRUE, null, null, false);
  }

  public BirTransition(BirLocation target)
  {
    this(LiteralExp.TRUE, null, target, false);
  }

  public BirTransition(BirLocation target, boolean invisible)
  {
    this(LiteralExp.TRUE, null, target, invisible);
  }

  public BirTransition(IBirExp guard, BirAction action, BirLocation target)
  {
      this(guard, action, target, false);
  }
  
  public BirTransition(IBirExp guard, BirAction action, BirLocation target, boolean invisible)
  {
    this.guard_ = guard;

    // The list is created even when no action is given, so getActions never returns null.
    this.actions_ = new ArrayList<BirAction>(1);
    if (action != null)
    {
      this.addAction(action);
    }

    this.target_ = target;
    
    this.invisible_ = invisible;
  }

  public void setGuard(IBirExp guard)
  {
    guard_ = guard;
  }

  public IBirExp getGuard()
  {
    return guard_;
  }

  /**
   * Null actions are ignored; each added action is linked back to this transition through
   * setTransition before it is appended.
   */
  public void addAction(BirAction action)
  {
    if (action != null)
    {
      action.setTransition(this);
      actions_.add(action);
    }
  }

  public void addActions(List<BirAction> actions)
  {
    if (actions == null)
    {
      return;
    }

    for (BirAction action : actions)
    {
      addAction(action);
    }
  }

  public List<BirAction> getActions()
  {
    return actions_;
  }

  public void setTarget(BirLocation target)
  {
    target_ = target;
  }

  public BirLocation getTarget()
  {
    return target_;
  }

  public BirLocation getInLocation()
  {
    return this.inLocation_;
  }

  protected void setInLocation(BirLocation inLocation)
  {
    this.inLocation_ = inLocation;
  }

  public void setInvisible(boolean invisible)
  {
    this.invisible_ = invisible;
  }

  public boolean isInvisible()
  {
    return invisible_;
  }

  public void accept(IBirProgramVisitor visitor)
  {
    visitor.visitTransition(this);
  }

  @Override
  public String toString()
  {
    String visibility = "";
    if(invisible_)
    {
      visibility = "invisible";
    }
    
    if (target_ != null)
    {
      return "when " + guard_ + " do " + visibility +" {" + getActions() + "} goto " + target_.getLabel() + ";";
    }
    else
      return "when " + guard_ + " do " + visibility +" {" + getActions() + "} goto " + (Object) null + ";";
  }
}
