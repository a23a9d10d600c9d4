/*
 * Anything that can report its BirLabelType.
 */
package laser.littlejil.analysis.translation.bir;

public interface ILabel {
	BirLabelType getType();
	
}
