/*
 * A variable's region, compared with another scope for overlap or nesting.
 */
package laser.littlejil.analysis.translation.optimization;

public interface IVariableScope {
	public boolean overlapWith(IVariableScope scope);	
	public boolean contains(IVariableScope scope); // does caller contains ref
}
