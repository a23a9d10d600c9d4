/*
 * Builds a parameter declaration from an interface declaration by copying its name, an integer
 * mode derived from its kind, and, when a template exists, the template's object type.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import laser.littlejil.analysis.translation.adapter.AbstractParameterDeclarationAdapter;
import laser.lj.InterfaceDeclaration;

public class ParameterDeclarationAdapter extends AbstractParameterDeclarationAdapter {
	private static final long serialVersionUID = 1L;

	public ParameterDeclarationAdapter(InterfaceDeclaration desc) {
		name_ = desc.getName();
		mode_ = adaptMode(desc.getDeclarationKind());
		// Without a template, the type name is not assigned here and keeps whatever the inherited
		// field holds.
		if (desc.getTemplate() != null)
			typeName_ = desc.getTemplate().getObjectType();
	}

	/**
	 * IN_PARAMETER maps to 0, OUT_PARAMETER to 1, IN_OUT_PARAMETER to 2 and LOCAL_PARAMETER to 3.
	 * Any other kind, including null, gives -1.
	 */
	private int adaptMode(InterfaceDeclaration.DeclarationKind kind) {
		int mode = -1;
		
		if (kind == InterfaceDeclaration.DeclarationKind.IN_PARAMETER)
			mode = 0;
		else if (kind == InterfaceDeclaration.DeclarationKind.OUT_PARAMETER)
			mode = 1;
		else if (kind == InterfaceDeclaration.DeclarationKind.IN_OUT_PARAMETER)
			mode = 2;
		else if (kind == InterfaceDeclaration.DeclarationKind.LOCAL_PARAMETER)
			mode = 3;
		
		return mode;
	}
}
