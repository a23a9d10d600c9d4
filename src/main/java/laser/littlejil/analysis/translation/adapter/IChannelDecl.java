package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * A channel declared by a step.
 */
public interface IChannelDecl extends Serializable {
  public String getName();
  public String getTypeName();
}
