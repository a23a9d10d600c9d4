package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * An exception type a step may throw or a handler may catch.
 */
public interface IExceptionDecl extends Serializable {
  public String getExceptionName();
  /**
   * @return true if this exception is the given one or a subtype of it
   */
  public boolean compatibleWith(IExceptionDecl exDecl);
  public boolean hasName(String name);
  public boolean equals(IExceptionDecl e);
}
