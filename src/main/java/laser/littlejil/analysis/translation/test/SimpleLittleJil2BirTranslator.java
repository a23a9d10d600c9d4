package laser.littlejil.analysis.translation.test;

import laser.littlejil.analysis.translation.AbstractLittleJil2BirTranslator;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.configuration.LJProcessProjectInfo;
import laser.littlejil.analysis.translation.optimization.SimpleRelatedStepIdentifier;
import laser.littlejil.analysis.translation.translation.BirVariableAllocator;

/**
 * A miniature sample Little-JIL to BIR translator
 *
 */
public class SimpleLittleJil2BirTranslator extends AbstractLittleJil2BirTranslator {
	public SimpleLittleJil2BirTranslator(ITranslationSetting setting) {
		super(setting);
	}
	
	/**
	 * Wires the test components: the BIR file output, no predicates, simple related-step
	 * identification and the standard variable allocator.
	 */
	@Override
	public void init(ITranslationSetting setting) {
		setInputCreator(new SimpleInputCreator(setting));
		setPredicateCollector(new EmptyPredicateCollector());	
		setRelatedStepIdentifier(new SimpleRelatedStepIdentifier());		
		setBirVariableAllocator(new BirVariableAllocator(setting));
	}
	
	/**
	 * Sample driver with a fixed project path, module "Module1.ljx", root step "P" and output
	 * directory "c:/".
	 */
	public static void main(String[] args) throws Exception {
		LJProcessProjectInfo procInfo = new LJProcessProjectInfo();
		procInfo.setLJProjectName("D:\\Workspace\\runtime-New_configuration\\test-parallel");
		procInfo.setModuleName("Module1.ljx");
		procInfo.setRootStepName("P");

		ITranslationSetting setting = new SimpleTranslationSetting(procInfo, "c:/");		
		SimpleLittleJil2BirTranslator translator = 
			new SimpleLittleJil2BirTranslator(setting);
		
		translator.translate();
		
		// The returned program is discarded.
		translator.getBirProgram();
	}
}
