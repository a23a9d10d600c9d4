/*
 * Adds callbacks for transitions and for ordinary and exit locations to the action and expression
 * callbacks.
 */
package laser.littlejil.analysis.translation.bir;

public interface IBirLocationVisitor extends IBirActionVisitor {
	void visitTransition(BirTransition transition);
	
	void visitLocation(BirLocation location);
	void visitExitLocation(BirExitLocation location);
}
