/*
 * Configures the abstract translator with minimal test components and supplies a command-line
 * driver. init wires a BIR-file input creator, an empty predicate collector, a simple related-step
 * identifier and a variable allocator, all built from the given setting. main builds the project
 * info and setting from four positional arguments, then runs translate.
 */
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
	
	@Override
	public void init(ITranslationSetting setting) {
		setInputCreator(new SimpleInputCreator(setting));
		setPredicateCollector(new EmptyPredicateCollector());	
		setRelatedStepIdentifier(new SimpleRelatedStepIdentifier());		
		setBirVariableAllocator(new BirVariableAllocator(setting));
	}
	
	/**
	 * Sample driver. Arguments: the project directory, the module (e.g. "Module1.ljx"), the root
	 * step and the output directory.
	 */
	public static void main(String[] args) throws Exception {
		// Fewer than four arguments make the array accesses below throw
		// ArrayIndexOutOfBoundsException.
		LJProcessProjectInfo procInfo = new LJProcessProjectInfo();
		procInfo.setLJProjectName(args[0]);
		procInfo.setModuleName(args[1]);
		procInfo.setRootStepName(args[2]);

		// args[3] is the output directory, where SimpleInputCreator writes out.bir.
		ITranslationSetting setting = new SimpleTranslationSetting(procInfo, args[3]);		
		SimpleLittleJil2BirTranslator translator = 
			new SimpleLittleJil2BirTranslator(setting);
		
		translator.translate();
		
		translator.getBirProgram();
	}
}
