/*
 * Represents one exception an unrolled step can raise, tying an exception declaration to a step
 * instance and a numeric uid. It also holds a reserved flag that can only be switched on.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;

/**
 * This class represents an instance of an exception in a unrolled LJ program.
 */
public class ExceptionInstance extends AbstractArtifactInstance implements
    IExceptionInstance, Serializable {
  private static final long serialVersionUID = 1L;

  private IExceptionDecl exceptionDecl_;
  private boolean isReserved_;

  public ExceptionInstance(IExceptionDecl exceptionDecl, IStepInstance stepInst, int uid) {
    super(null, exceptionDecl.getExceptionName(), stepInst, uid);
    exceptionDecl_ = exceptionDecl;
    // The name passed to setName keeps only the text after the final dot of the declaration's
    // exception name, so a.b.Failed becomes Failed. A name without a dot stays whole because
    // lastIndexOf returns -1.
    String s = this.getFullName();
    setName(s.substring(s.lastIndexOf('.') + 1));
  }

  public IExceptionDecl getExceptionDecl() {
    return exceptionDecl_;
  }

  public boolean isNoMoreAlternativesException() {
    return ProcessExceptionDecls.isProcessException(exceptionDecl_);
  }

  public String getFullName() {
    return exceptionDecl_.getExceptionName();
  }

  public boolean isReserved() {
    return isReserved_;
  }

  public void setReserved() {
    isReserved_ = true;
  }

  @Override
  public String toString() {
    return getUID();
  }

}
