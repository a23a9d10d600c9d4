/*
 * Collects BIR variables and exposes the declarations built from them.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.Collection;

public interface IBirVariableTable {
	void addVariable(BirVariable newVar);
	void removeVariable(BirVariable var);
	
	Collection<BirVariableDecl> getAllVariableDecls();
}
