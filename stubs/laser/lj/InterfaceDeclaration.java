/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A parameter, exception or channel that a step declares; its template names its type.
 */
public class InterfaceDeclaration {
	public enum DeclarationKind {
		IN_PARAMETER, OUT_PARAMETER, IN_OUT_PARAMETER, LOCAL_PARAMETER, EXCEPTION, CHANNEL
	}

	private String name_;
	private DeclarationKind kind_;
	private AggregateInstanceDescriptor template_;

	public InterfaceDeclaration(String name, DeclarationKind kind, AggregateInstanceDescriptor template) {
		name_ = name;
		kind_ = kind;
		template_ = template;
	}

	public String getName() {
		return name_;
	}

	public DeclarationKind getDeclarationKind() {
		return kind_;
	}

	public AggregateInstanceDescriptor getTemplate() {
		return template_;
	}
}
