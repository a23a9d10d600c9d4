/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

/**
 * How a parameter of a step reference gets or gives its value.
 */
public abstract class Binding {
}
