package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * A scope binding of a child's parameter to a parameter of its parent. Modes: 0 copy in, 1 copy
 * out, 2 copy in and out.
 */
public interface IParameterBinding extends Serializable {
  public IParameterDecl getDeclarationInChild();
  public IParameterDecl getDeclarationInParent();
  public int getMode();
}
