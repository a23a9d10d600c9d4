/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast.structure;

/**
 * A process fragment of a module.
 */
public abstract class Step {
}
