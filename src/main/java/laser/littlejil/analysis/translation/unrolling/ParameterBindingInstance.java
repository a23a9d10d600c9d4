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
	 * COPY_IN and COPY_IN_AND_OUT pass in. COPY_IN_AND_OUT also counts for isPassedOut, so such a
	 * binding creates flow in both directions. Any other value is neither.
	 */
	@Override
	public boolean isPassIn() 
	{
		if(mode_ != COPY_IN &&
		   mode_ != COPY_IN_AND_OUT)
			return false;
		else
			return true;
	}

	@Override
	public boolean isPassedOut() 
	{
		if(mode_ != COPY_OUT &&
		   mode_ != COPY_IN_AND_OUT)
			return false;
		else
			return true;
	}

}
