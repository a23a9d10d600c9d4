/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Decides whether an object matches a template.
 */
public interface Matcher {
	boolean matches(AggregateInstanceDescriptor template, Object instance);
}
