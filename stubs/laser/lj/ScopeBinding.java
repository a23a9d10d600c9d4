/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

/**
 * Binds a child's parameter to a parameter declared by the parent.
 */
public class ScopeBinding extends Binding {
	public enum Mode {
		COPY_IN, COPY_OUT, COPY_IN_AND_OUT
	}

	private Mode mode_;
	private InterfaceDeclaration declarationInParent_;

	public ScopeBinding(Mode mode, InterfaceDeclaration declarationInParent) {
		mode_ = mode;
		declarationInParent_ = declarationInParent;
	}

	public Mode getMode() {
		return mode_;
	}

	public InterfaceDeclaration getDeclarationInParent() {
		return declarationInParent_;
	}
}
