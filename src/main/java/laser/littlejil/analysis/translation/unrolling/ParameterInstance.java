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
	 * Same mode rule as bindings: 0 or 2 is IN, 1 or 2 is OUT, and 2 is both.
	 */
	public boolean isIn() 
	{
		if(mode_ != 0 &&
		   mode_ != 2)
			return false;
		else
			return true;
	}
	
	public boolean isOut() 
	{
		if(mode_ != 1 &&
		   mode_ != 2)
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
