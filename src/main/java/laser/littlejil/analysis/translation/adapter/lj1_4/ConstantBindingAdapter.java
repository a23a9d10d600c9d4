/*
 * Records that a parameter declaration is bound to a constant, kept as a string, and renders the
 * pair as readable text.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import laser.littlejil.analysis.translation.adapter.IConstantBinding;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;

public class ConstantBindingAdapter implements IConstantBinding
{
	private static final long serialVersionUID = 1L;
	private IParameterDecl parameter_;
	private String constant_;
	
	public ConstantBindingAdapter(IParameterDecl parameter, String constant)
	{
		parameter_ = parameter;
		constant_ = constant;
	}
        
	@Override
	public IParameterDecl getParameter()
	{
		return parameter_;
	}

	@Override
	public String getConstant()
	{
		return constant_;
	}
	
	@Override
	public String toString()
	{
		// Renders, for example, "count bound to 3". A null parameter makes this throw
		// NullPointerException.
		return getParameter().getName() + " bound to " + getConstant();
	}
}
