package laser.littlejil.analysis.translation.test;

import java.io.PrintWriter;

import laser.littlejil.analysis.translation.bir.BirProgram;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.configuration.IVerificationToolInputCreator;
import laser.littlejil.analysis.translation.printing.BanderaPrinter;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

/**
 * A class for test purpose. This miniature input creator just simply output
 * the Bir program to a specific file for test.
 * 
 *
 */
public class SimpleInputCreator implements IVerificationToolInputCreator {
	/**
	 * The table of translation setting
	 */
	private ITranslationSetting setting_;
	
	public SimpleInputCreator(ITranslationSetting setting) {
		setting_ = setting;
	}
	
	/**
	 * Returns null because this creator writes no configuration file.
	 */
	public String getConfigFileName() {
		return null;
	}

	public void create(ILJUnrolledProgram optimizedLJProgram, ILJUnrolledProgram unoptimizedLJProgram, BirProgram birProgram) throws Exception {	
		PrintWriter pr = new PrintWriter(setting_.getOutputDir() + "/out.bir");
		birProgram.accept(new BanderaPrinter(pr));
		pr.close();
	}
}
