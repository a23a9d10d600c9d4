/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.template;

/**
 * Describes an object or a value.
 */
public abstract class InstanceDescriptor {
}
