/*
 * Package-private record that ChannelTable.load fills; it keeps a binding's raw parameter name
 * until getChannelBindings resolves it against real parameter declarations.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4.channel;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;

/*
 * tmp adapter class 
 */
class TmpChannelBindingAdapter {
	IChannelDecl channelDecl_;
	ChannelBindingMode mode_;
	String parameterName_;
}
