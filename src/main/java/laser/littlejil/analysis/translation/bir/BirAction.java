/*
 * Base for actions placed on a transition; it keeps a back-reference to that transition.
 */
package laser.littlejil.analysis.translation.bir;

public abstract class BirAction implements IBirElement
{
	private static final long serialVersionUID = 1L;

	protected BirTransition transition_;
	
	
	public BirAction()
	{}


	public BirTransition getTransition() {
		return transition_;
	}

	/**
	 * Protected, so only subclasses and classes in this package can set the back-reference.
	 */
	protected void setTransition(BirTransition transition) {
		this.transition_ = transition;
	}	
}
