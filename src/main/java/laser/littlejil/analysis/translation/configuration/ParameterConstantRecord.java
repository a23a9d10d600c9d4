/*
 * Value record that ties a constant, kept as a string, to a parameter of a named step. It converts
 * to and from the colon-separated form step:parameter:constant.
 */
package laser.littlejil.analysis.translation.configuration;

public class ParameterConstantRecord {
	private String stepName_; //this is the step where the parameter is defined
	private String parameterName_;
	private String constant_;
	
	public ParameterConstantRecord(String stepName, String parameterName, String constant) {
		stepName_ = stepName;
		parameterName_ = parameterName;
		constant_ = constant;
	}
	
	//parses a record written as step:parameter:constant
	public ParameterConstantRecord(String string) {
		// Input with fewer than two colons throws ArrayIndexOutOfBoundsException. Fields after the
		// third are dropped, e.g. "S:p:1:2" keeps the constant "1".
		String[] ls = string.split(":");
		stepName_ = ls[0];
		parameterName_ = ls[1];
		constant_ = ls[2];
	}

	public String getParameterName() {
		return parameterName_;
	}

	public void setParameterName(String parameterName) {
		this.parameterName_ = parameterName;
	}

	public String getStepName() {
		return stepName_;
	}

	public void setStepName(String stepName) {
		this.stepName_ = stepName;
	}

	public String getConstant() {
		return constant_;
	}

	public void setConstant(String constant) {
		this.constant_ = constant;
	}
	
	public String getUID() {
		// The UID puts the parameter first, e.g. "p@S", unlike the step-then-parameter key that
		// ParameterConstantTable builds.
		return parameterName_ + "@" + stepName_;
	}
	
	public String toString() {
		return stepName_ + ":"
				+ parameterName_ + ":"
				+ constant_;
	}

}
