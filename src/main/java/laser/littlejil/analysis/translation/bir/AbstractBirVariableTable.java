/*
 * Base for variable tables that keep one declaration per variable name, in insertion order.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractBirVariableTable implements IBirVariableTable 
{
	protected Set<BirVariable> visited_ = new HashSet<BirVariable>();

	protected Map<String, BirVariableDecl> varDeclMap_ = new LinkedHashMap<String, BirVariableDecl>();
	
	protected int counter_ = 0;
	
	/**
	 * A declaration must exist under var's name. It is dropped from the table once its last
	 * variable is removed, so getAllVariableDecls stops returning it. A null var is ignored.
	 */
	public void removeVariable(BirVariable var)
	{
		if(var == null)
			return;
		BirVariableDecl decl = varDeclMap_.get(var.getName());
		decl.removeVariable(var);
		if(decl.isEmpty())
			varDeclMap_.remove(var.getName());
	}
	
	/**
	 * A live view of the map's values in insertion order, not a copy.
	 */
	public Collection<BirVariableDecl> getAllVariableDecls()
	{
		return varDeclMap_.values();
	}
	
}
