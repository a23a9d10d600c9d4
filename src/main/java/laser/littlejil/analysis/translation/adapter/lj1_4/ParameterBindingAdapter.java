/*
 * Converts a scope binding between a child step's parameter and its parent's into the integer mode
 * encoding kept by the inherited fields.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import laser.littlejil.analysis.translation.adapter.AbstractParameterBindingAdapter;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;
import laser.lj.ScopeBinding;

public class ParameterBindingAdapter extends AbstractParameterBindingAdapter
{
	private static final long serialVersionUID = 1L;

	public ParameterBindingAdapter(IParameterDecl declInChild, IParameterDecl declInParent, ScopeBinding.Mode mode)
	{
		declInChild_ = declInChild;
		declInParent_ = declInParent;
		mode_ = adaptMode(mode);
	}
	
	/**
	 * COPY_IN maps to 0, COPY_OUT to 1 and COPY_IN_AND_OUT to 2. Any other value, including null,
	 * leaves the result at -1.
	 */
	private int adaptMode(ScopeBinding.Mode kind){
		int mode = -1;
		if (kind == ScopeBinding.Mode.COPY_IN)
			mode = 0;
		else
		if (kind == ScopeBinding.Mode.COPY_OUT)
			mode = 1;
		else
		if (kind == ScopeBinding.Mode.COPY_IN_AND_OUT)
			mode = 2;
		return mode;
	}
}
