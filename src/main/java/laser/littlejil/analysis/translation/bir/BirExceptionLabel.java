/*
 * A THROW label that also names an exception instance.
 */
package laser.littlejil.analysis.translation.bir;

public class BirExceptionLabel extends BirLabel {

	private String exceptionInstName_ ;
	
	public BirExceptionLabel(String stepInstUID, String exceptionInstName) {
		super(stepInstUID, BirLabelType.THROW);
		this.exceptionInstName_ = exceptionInstName;
	}
	
	@Override
	public String toString(){
		// For example, step s1, exception e and uid 4 give s1_throws_e_4.
		return this.getStepInstUID() + '_' + this.type_ + '_' + this.exceptionInstName_ + '_' + this.uid_;
	}

}
