package laser.littlejil.analysis.translation.unrolling;

public class ParameterBindingInstance implements IParameterBindingInstance 
{
	private static final long serialVersionUID = 1L;
	
	protected IParameterInstance declInChild_;
	protected IParameterInstance declInParent_;
	protected int mode_;
	
	public ParameterBindingInstance(IParameterInstance declInChild, IParameterInstance declInParent, int mode) {
		declInChild_ = declInChild;
		declInParent_ = declInParent;
		mode_ = mode;
	}

	@Override
	public IParameterInstance getDeclarationInChild() 
	{		
		return declInChild_;
	}

	@Override
	public IParameterInstance getDeclarationInParent() 
	{
		return declInParent_;
	}

	public int getMode() 
	{	
		return mode_;
	}

	/**
	 * Modes 0 and 2 pass in. Mode 2 also counts for isPassedOut, so a mode 2 binding creates flow
	 * in both directions. Any other value is neither.
	 */
	@Override
	public boolean isPassIn() 
	{
		if(mode_ != 0 &&
		   mode_ != 2)
			return false;
		else
			return true;
	}

	@Override
	public boolean isPassedOut() 
	{
		if(mode_ != 1 &&
		   mode_ != 2)
			return false;
		else
			return true;
	}

}
