/*
 * Bundles the settings a translation reads: separate cardinality and recursion bound tables, the
 * process description, artifact types, parameter constants, customized actions, the output
 * directory and a BIR variable table.
 */
package laser.littlejil.analysis.translation.configuration;

import laser.littlejil.analysis.translation.bir.IBirVariableTable;

public interface ITranslationSetting {

	public abstract IStepBoundInfo getCardinalityBoundInfo();

	public abstract IStepBoundInfo getRecursionBoundInfo();

	public abstract IProcessInfo getProcessInfo();

	public abstract ArtifactTypeTable getArtifactTypeTable();
	
	public abstract ParameterConstantTable getParameterConstTable();

	public abstract CustomizedActionsTable getCustomizedActionsTable();

	public abstract String getOutputDir();
	
	public IBirVariableTable getBirVariableTable();


}
