/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

/**
 * Raised when a step reference names a step that none of the modules declares.
 */
public class ResolutionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResolutionException(String message) {
		super(message);
	}
}
