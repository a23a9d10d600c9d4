package laser.littlejil.analysis.translation.unrolling;

public class ParameterInstance extends AbstractArtifactInstance implements IParameterInstance
{	
	private static final long serialVersionUID = 1L;

	private int mode_;

	public ParameterInstance(String name, String typeName, int mode, IStepInstance stepInst, int uid)
	{
		super(name, typeName, stepInst, uid);
		mode_ = mode;
	}

	/**
	 * Same mode rule as bindings: IN_PARAMETER or IN_OUT_PARAMETER is in, OUT_PARAMETER or
	 * IN_OUT_PARAMETER is out, and IN_OUT_PARAMETER is both.
	 */
	public boolean isIn() 
	{
		if(mode_ != IN_PARAMETER &&
		   mode_ != IN_OUT_PARAMETER)
			return false;
		else
			return true;
	}
	
	public boolean isOut() 
	{
		if(mode_ != OUT_PARAMETER &&
		   mode_ != IN_OUT_PARAMETER)
			return false;
		else
			return true;
	}

	public int getMode() 
	{
		return mode_;
	}	
	
	@Override
	public String toString() 
	{
		return this.getUID();  
	}
}
