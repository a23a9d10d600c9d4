/*
 * Marker type for BIR expressions; it adds nothing beyond IBirElement.
 */
package laser.littlejil.analysis.translation.bir;

public interface IBirExp extends IBirElement {
	
}
