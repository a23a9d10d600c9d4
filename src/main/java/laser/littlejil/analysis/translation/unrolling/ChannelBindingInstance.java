/*
 * Links a parameter instance to a channel instance under a binding mode; all three are fixed by
 * the constructor and only read afterwards.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;

/**
 * Inter-Class object that represents a ChannelBinding during the unrolling.
 */
public class ChannelBindingInstance implements IChannelBindingInstance,
		Serializable {
	private static final long serialVersionUID = 1L;

	private IParameterInstance parameterInst_;
	private IChannelInstance channelInst_;
	private ChannelBindingMode mode_;

	/**
	 * No argument is checked, so a null parameter, channel or mode is stored as given.
	 */
	public ChannelBindingInstance(IParameterInstance parameterInst,
			IChannelInstance channelInst, ChannelBindingMode mode) {
		parameterInst_ = parameterInst;
		channelInst_ = channelInst;
		mode_ = mode;
	}

	public IParameterInstance getParameter() {
		return parameterInst_;
	}

	public IChannelInstance getChannel() {
		return channelInst_;
	}

	public ChannelBindingMode getMode() {
		return mode_;
	}

}
