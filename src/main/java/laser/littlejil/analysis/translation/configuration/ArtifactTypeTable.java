package laser.littlejil.analysis.translation.configuration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.bir.IVariableType;
import laser.littlejil.analysis.translation.bir.RangeType;

/**
 * Maps artifact names to their variable types; adding a name again replaces its earlier type.
 */
public class ArtifactTypeTable
{
	private Map<String, IVariableType> typeMap_ = new HashMap<String, IVariableType>();
	
	public void clear()
	{
		typeMap_.clear();
	}
	
	public boolean isEmpty()
	{
		return typeMap_.isEmpty();
	}
	
	public Collection<String> getAllArtifacts()
	{
		// Returns the map's live key view, so removing a key through it also drops that entry from
		// the table.
		return typeMap_.keySet();
	}
	
	public IVariableType getType(String artifact)
	{
		return typeMap_.get(artifact);
	}
	
	public void addArtifactType(String artifact, IVariableType type)
	{
		typeMap_.put(artifact, type);
	}
	
	//falls back to Range(-1,1) when no type is registered for the channel
	public IVariableType getChannelType(String name)
	{
		IVariableType type = getType(name);
		if(type == null)
			type = new RangeType(-1, 1);
		return type;
	}
	
	//falls back to Range(0,1) when no type is registered for the parameter
	public IVariableType getParameterType(String name)
	{
		IVariableType type = getType(name);
		if(type == null)
			type = new RangeType(0, 1);
		return type;
	}
}
