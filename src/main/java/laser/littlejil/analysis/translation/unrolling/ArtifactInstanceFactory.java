/*
 * Creates parameter, channel and exception instances, numbering them from one counter shared by
 * all three kinds, so uids are unique across kinds within one factory. Example: a parameter, then
 * a channel, then an exception get uids 0, 1 and 2, and numberOfArtifactInstances then returns 3.
 */
package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;

/**
 * The factory used to create new objects of corresponding artifact instances.
 */
public class ArtifactInstanceFactory {

	private int uidCounter_ = 0;

	/**
	 * Counts the instances created, not the ones still in use, because removeParameterInstance
	 * leaves the counter unchanged.
	 */
	public int numberOfArtifactInstances() {
		return uidCounter_;
	}

	public ParameterInstance newParameterInstance(IParameterDecl decl,
			IStepInstance stepInst) {
		ParameterInstance inst = new ParameterInstance(decl.getName(), decl
				.getTypeName(), decl.getMode(), stepInst, uidCounter_);
		uidCounter_++;
		return inst;
	}

	public void removeParameterInstance(ParameterInstance inst) {
		/* do nothing at the moment */
	}

	public ChannelInstance newChannelInstance(IChannelDecl channelDecl,
			IStepInstance stepInst) {
		ChannelInstance inst = new ChannelInstance(channelDecl, stepInst,
				uidCounter_);
		uidCounter_++;
		return inst;
	}

	public ExceptionInstance newExceptionInstance(IExceptionDecl exceptionDecl,
			IStepInstance stepInst) {
		ExceptionInstance inst = new ExceptionInstance(exceptionDecl, stepInst,
				uidCounter_);
		uidCounter_++;
		return inst;
	}
}
