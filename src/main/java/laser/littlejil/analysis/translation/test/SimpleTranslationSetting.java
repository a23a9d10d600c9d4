package laser.littlejil.analysis.translation.test;

import laser.littlejil.analysis.translation.bir.IBirVariableTable;
import laser.littlejil.analysis.translation.bir.SimpleBirVariableTable;
import laser.littlejil.analysis.translation.configuration.ArtifactTypeTable;
import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.configuration.IProcessInfo;
import laser.littlejil.analysis.translation.configuration.IStepBoundInfo;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.configuration.ParameterConstantTable;
import laser.littlejil.analysis.translation.configuration.StepBoundInfo;

/**
 * A simple implementation of the interface of the Little-JIL to BIR translation
 * setting table.
 *
 *
 */
public class SimpleTranslationSetting implements ITranslationSetting {
	/**
	 * The step cardinality bound
	 */
	private StepBoundInfo cardinalityBound_ = new StepBoundInfo();
	
	/**
	 * The step recursion bound
	 */
	private StepBoundInfo recursionBound_ = new StepBoundInfo();
	
	/**
	 * The Little-JIL project information
	 */
	private IProcessInfo processInfo_;
	
	/**
	 * The artifact type table
	 */
	private ArtifactTypeTable artifactTypeTable_ = new ArtifactTypeTable();
	
	/**
	 * The customized actions table
	 */
	private CustomizedActionsTable customizedActionsTable_ = new CustomizedActionsTable();
	
	/**
	 * The paramater constant table
	 */
	private ParameterConstantTable parameterConstantTable_ = new ParameterConstantTable();
	
	/**
	 * The BIR variable table.
	 */
	private IBirVariableTable variableTable_ = new SimpleBirVariableTable();
	
	/**
	 * The output directory where the BIR file and configuration file are placed.
	 */
	private String outputDir_;
	
	/**
	 * Only the process info and output directory come from the caller. Every bound and table
	 * starts empty and is created here.
	 */
	public SimpleTranslationSetting(IProcessInfo processInfo, String outputDir) {
		processInfo_ = processInfo;
		outputDir_ = outputDir;
	}
	
	/**
	 * The cardinality and recursion bounds are separate objects, so changing one leaves the other
	 * unchanged.
	 */
	public IStepBoundInfo getCardinalityBoundInfo() {
		return cardinalityBound_;
	}

	public IStepBoundInfo getRecursionBoundInfo() {
		return recursionBound_;
	}

	public IProcessInfo getProcessInfo() {
		return processInfo_;
	}

	/**
	 * Returned as given. Callers append "/out.bir" directly, so the value must be usable as a
	 * directory prefix.
	 */
	public String getOutputDir() {
		return outputDir_;
	}

	/**
	 * Each getter returns the live instance, not a copy. Changes made through one getter are seen
	 * by every later caller.
	 */
	public ArtifactTypeTable getArtifactTypeTable() {
		return artifactTypeTable_;
	}	
	
	public CustomizedActionsTable getCustomizedActionsTable() {
		return customizedActionsTable_;
	}
	
	public ParameterConstantTable getParameterConstTable() {
		return parameterConstantTable_;
	}

	/**
	 * BirVariableAllocator adds its variables to this table at wrap-up. Reusing this setting for a
	 * second translation keeps the earlier variables.
	 */
	public IBirVariableTable getBirVariableTable() {
		return variableTable_;
	}
}
