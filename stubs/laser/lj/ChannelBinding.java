/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

/**
 * Binds a child's parameter to a channel.
 */
public class ChannelBinding extends Binding {
	public enum Mode {
		READ, READ_NOWAIT, TAKE, TAKE_NOWAIT, WRITE
	}

	private Mode mode_;
	private InterfaceDeclaration channelDeclaration_;

	public ChannelBinding(Mode mode, InterfaceDeclaration channelDeclaration) {
		mode_ = mode;
		channelDeclaration_ = channelDeclaration;
	}

	public Mode getMode() {
		return mode_;
	}

	public InterfaceDeclaration getChannelDeclaration() {
		return channelDeclaration_;
	}
}
