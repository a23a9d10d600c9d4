/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */

/**
 * The exception a try or choice step raises when it has run out of alternatives, held under the
 * name ExceptionDeclAdapter loads.
 */
public class NoMoreAlternatives extends Exception {
	private static final long serialVersionUID = 1L;
}
