/*
 * Builds declarations while letting non-reserved variables share one declaration, so fewer are
 * emitted. Reserved variables each get their own declaration under their own name; the rest join
 * the first fitting declaration or get a fresh one named var_N.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.Iterator;

public class OptBirVariableTable extends AbstractBirVariableTable {
	public OptBirVariableTable() {
		super();
	}
	

	public void addVariable(BirVariable newVar) {
		// Re-adding a variable already seen does nothing.
		if(visited_.contains(newVar)) {
			return;
		}
				
		visited_.add(newVar);
		
		if(newVar.isReserved()) {
			BirVariableDecl nvr = new BirVariableDecl(newVar);
			varDeclMap_.put(nvr.getName(), nvr);
		} else {	
			Iterator iterator = varDeclMap_.values().iterator();
			while (iterator.hasNext()) {
				BirVariableDecl oldvd = (BirVariableDecl)iterator.next();
				
				// A declaration fits when its type is compatible with the new variable's type and
				// their scopes do not overlap, so the two can never be live together.
				if((!oldvd.isReserved()) && oldvd.getType().compatableWith(newVar.getType()) && (!oldvd.getScopes().overlap(newVar.getScopes()))) {
					oldvd.addVariable(newVar);
					
					return;
				}
			}
		
			BirVariableDecl nvd = new BirVariableDecl(newVar);
			// Each fresh declaration advances the inherited counter; the variable is then renamed
			// to the declaration's name so both print alike.
			nvd.setName("var_"+(counter_++));

			newVar.setName(nvd.getName());
			
			varDeclMap_.put(nvd.getName(), nvd);
		}
	}
}
