package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * Binds an exception to the handler step of a parent step and its continuation.
 */
public interface IHandlerBinding extends Serializable {
  public ControlFlowBadge getCtrlFlowBadge();
  public ILJStep getHandlerStep();
  public IExceptionDecl getExceptionDecl();
  public boolean canHandle(IExceptionDecl exDecl);
}
