/*
 * Terminal location of a thread, expected to have no transitions.
 */
package laser.littlejil.analysis.translation.bir;

public class BirExitLocation extends BirLocation {
	
	private static final long serialVersionUID = 1L;

	public BirExitLocation(BirLabel label)
	{
		super(label);
	}
	
	@Override
	public void accept(IBirProgramVisitor visitor) {
		// Routes to visitExitLocation, which in the default visitor does not walk any transitions.
		visitor.visitExitLocation(this);
	}

	
	@Override
	public String toString() {
		// Checked only when assertions are enabled; only the label is printed.
		assert trans_.isEmpty();
		return "loc " + label_ + ":";
	}

}
