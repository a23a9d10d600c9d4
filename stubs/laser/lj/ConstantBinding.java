/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Binds a child's parameter to a constant, held in the template's "Value" field.
 */
public class ConstantBinding extends Binding {
	private AggregateInstanceDescriptor template_;

	public ConstantBinding(AggregateInstanceDescriptor template) {
		template_ = template;
	}

	public AggregateInstanceDescriptor getTemplate() {
		return template_;
	}
}
