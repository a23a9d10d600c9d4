/*
 * Maps step-and-parameter keys to ParameterConstantRecords. It returns the recorded constant as a
 * LiteralExp for a given step instance and parameter instance.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class ParameterConstantTable {
	//key = step instance name + variable name
	private Map<String, ParameterConstantRecord> constantMap_ = new HashMap<String, ParameterConstantRecord>();
	
	public LiteralExp getConstant(IParameterInstance parameterInst, IStepInstance stepInst) {
		// The key is built exactly as addRecord builds it: step name, then parameter name, with no
		// separator. Each call builds a new LiteralExp from the record's string, and a missing
		// record gives null.
		ParameterConstantRecord record = constantMap_.get(stepInst.getStepName() + parameterInst.getName());
		if (record == null)
			return null;
		else
			return new LiteralExp(record.getConstant());
	}
	
	public Collection<ParameterConstantRecord> getConstantRecords() {
		return constantMap_.values();
	}
	
	public void addRecord(ParameterConstantRecord record) {
		// A record with the same step name and parameter name replaces the earlier one.
		constantMap_.put(record.getStepName() + record.getParameterName(), record);
	}
	
	public void clear() {
		constantMap_.clear();
	}
	
	public boolean isEmpty() {
		return constantMap_.isEmpty();
	}
}
