/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast.resolved;

/**
 * A node whose references to other steps can be resolved.
 */
public interface ResolvedNode {
}
