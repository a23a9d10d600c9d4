/*
 * Gives every new variable its own declaration under a unique name built from its filtered name
 * and a running counter, then renames the variable to match.
 */
package laser.littlejil.analysis.translation.bir;

import laser.littlejil.analysis.translation.utils.NameUtils;

public class SimpleBirVariableTable extends AbstractBirVariableTable {
	public SimpleBirVariableTable() {
		super();
	}

	public void addVariable(BirVariable newVar) {
		if(visited_.contains(newVar)) {
			return;
		}
				
		visited_.add(newVar);
		
		BirVariableDecl nvr = new BirVariableDecl(newVar);
		
		String name = newVar.getName();
		if(name == null) {
			name = "var";
		}
		
		name = NameUtils.filterName(name)+"_"+(counter_++);		
		nvr.setName(name);
		
		newVar.setName(name);
		
		varDeclMap_.put(nvr.getName(), nvr);
	}
}
