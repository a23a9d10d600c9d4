/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.template;

/**
 * A plain value.
 */
public class SimpleInstanceDescriptor extends InstanceDescriptor {
	private Object value_;

	public SimpleInstanceDescriptor(Object value) {
		value_ = value;
	}

	public Object getValue() {
		return value_;
	}
}
