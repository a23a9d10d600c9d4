/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

/**
 * What a step does after one of its handlers has run.
 */
public enum ContinuationAction {
	COMPLETE, CONTINUE, RESTART, RETHROW
}
