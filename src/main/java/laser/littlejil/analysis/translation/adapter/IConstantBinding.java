package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * A binding of a step's parameter to a constant value.
 */
public interface IConstantBinding extends Serializable {
  public IParameterDecl getParameter();
  public String getConstant();
}
