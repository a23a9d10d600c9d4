/*
 * A channel artifact owned by a step instance that keeps the declaration it was created from.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

import laser.littlejil.analysis.translation.adapter.IChannelDecl;

/**
 * Represents a channel instance used by some step.
 */
public class ChannelInstance extends AbstractArtifactInstance implements
		IChannelInstance, Serializable {
	private static final long serialVersionUID = 1L;
	private IChannelDecl channelDecl_;

	public ChannelInstance(IChannelDecl channelDecl, IStepInstance stepInst,
			int uid) {
		// Name and type name are read from the declaration, so channelDecl must not be null.
		super(channelDecl.getName(), channelDecl.getTypeName(), stepInst, uid);
		channelDecl_ = channelDecl;
	}

	public IChannelDecl getChannelDecl() {
		return channelDecl_;
	}

	@Override
	public String toString() {
		// Prints the UID, e.g. name "c" with uid 4 gives c_4.
		return getUID();
	}
}
