/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.template;

import java.util.HashMap;
import java.util.Map;

/**
 * An object of a named type with named fields.
 */
public class AggregateInstanceDescriptor extends InstanceDescriptor {
	private String objectType_;
	private Map<String, InstanceDescriptor> fields_ = new HashMap<String, InstanceDescriptor>();

	public AggregateInstanceDescriptor(String objectType) {
		objectType_ = objectType;
	}

	public String getObjectType() {
		return objectType_;
	}

	public InstanceDescriptor getField(String name) {
		return fields_.get(name);
	}

	public void setField(String name, InstanceDescriptor value) {
		fields_.put(name, value);
	}
}
