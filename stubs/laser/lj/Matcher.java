/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

/**
 * Decides whether an object matches a template.
 */
public interface Matcher {
}
