/*
 * Links a parameter instance to a channel instance under a channel binding mode.
 */
package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;

public interface IChannelBindingInstance {

  IParameterInstance getParameter();
  
  IChannelInstance getChannel();
  
  ChannelBindingMode getMode();

}
