/*
 * Holds a parameter declaration, the channel it is bound to, and the mode in which the parameter
 * uses that channel. All three values are set once in the constructor and the getters return them
 * unchanged.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.IChannelBinding;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;

public class ChannelBindingAdapter implements IChannelBinding
{
	private static final long serialVersionUID = 1L;
	private IParameterDecl parameter_;
	private IChannelDecl channel_;
	private ChannelBindingMode mode_;
	
	/**
	 * No argument is checked, so a null passes straight through to the matching getter.
	 */
	public ChannelBindingAdapter(IParameterDecl parameter, IChannelDecl channel, ChannelBindingMode mode)
	{
		parameter_ = parameter;
		channel_ = channel;
		mode_ = mode;
	}
       
	@Override
	public IParameterDecl getParameter()
	{
		return parameter_;
	}

	@Override
	public IChannelDecl getChannel()
	{
		return channel_;
	}

	@Override
	public ChannelBindingMode getMode()
	{
		return mode_;
	}
}
