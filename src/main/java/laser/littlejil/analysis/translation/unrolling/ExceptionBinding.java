/*
 * Records which handler step catches an exception declaration and which control-flow badge that
 * handling carries. It also decides whether a given exception instance falls under that
 * declaration.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;

public class ExceptionBinding implements Serializable {
  private static final long serialVersionUID = 1L;
  private IStepInstance handlerStep_;
  private ControlFlowBadge badge_;
  private IExceptionDecl exceptionDecl_;

  public ExceptionBinding(IStepInstance stepInst, ControlFlowBadge badge, IExceptionDecl exceptionDecl) {
    handlerStep_ = stepInst;
    badge_ = badge;
    exceptionDecl_ = exceptionDecl;
  }
  
  /**
   * Copies the references, so the new binding shares the same step, badge and declaration objects.
   * Later setBadge or setHandlerStep calls on one binding leave the other unchanged.
   */
  public ExceptionBinding(ExceptionBinding ebinding) {
    this.handlerStep_ = ebinding.handlerStep_;
    this.badge_ = ebinding.badge_;
    this.exceptionDecl_ = ebinding.exceptionDecl_;
  }

  public ControlFlowBadge getBadge() {
    return badge_;
  }

  public void setBadge(ControlFlowBadge badge) {
    badge_ = badge;
  }

  public IStepInstance getHandlerStep() {
    return handlerStep_;
  }

  public void setHandlerStep(IStepInstance handlerStep) {
    handlerStep_ = handlerStep;
  }

  public IExceptionDecl getExceptionDecl() {
    return exceptionDecl_;
  }

  /**
   * The test starts from the thrown exception's own declaration and checks it against the bound
   * declaration. The exception and its declaration must be non-null.
   */
  public boolean canHandle(ExceptionInstance exception) {
    return (exception.getExceptionDecl().compatibleWith(exceptionDecl_));
  }
}
