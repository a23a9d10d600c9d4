package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * A parameter declared by a step. Modes: 0 in, 1 out, 2 in and out, 3 local.
 */
public interface IParameterDecl extends Serializable {
  public String getName();
  public String getTypeName();
  public int getMode();
  public boolean isIn();
}
