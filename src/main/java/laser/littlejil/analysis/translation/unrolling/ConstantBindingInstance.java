/*
 * Pairs a parameter instance with a constant string; both are set once in the constructor and only
 * read afterwards.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

/**
 * Inter-Class object that represents a ConstantBinding during the unrolling.
 */
public class ConstantBindingInstance implements IConstantBindingInstance,
		Serializable {
	private static final long serialVersionUID = 1L;

	private IParameterInstance parameterInst_;
	/**
	 * Stored as the text the constructor received; nothing here parses it.
	 */
	private String constant_;

	public ConstantBindingInstance(IParameterInstance parameterInst,
			String constant) {
		parameterInst_ = parameterInst;
		constant_ = constant;
	}

	public IParameterInstance getParameter() {
		return parameterInst_;
	}

	public String getConstant() {
		return constant_;
	}
}
