package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * A binding of a step's parameter to a channel.
 */
public interface IChannelBinding extends Serializable {
  public IParameterDecl getParameter();
  public IChannelDecl getChannel();
  public ChannelBindingMode getMode();
}
