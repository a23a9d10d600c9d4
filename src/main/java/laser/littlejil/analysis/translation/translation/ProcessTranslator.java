package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.bir.BirProgram;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.bir.BirThread;
import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.unrolling.AbstractLittlejilProgramVisitor;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * 
 *         This class drives the translation of Little-JIL program to a process
 *         model in which the flow of execution, control, and data is explicit.
 *         It visits the unrolled Little-JIL program and analyzes the properties
 *         of each step to assemble an appropriate translator for the specific
 *         type of step and its properties. The native form of a Little-JIL
 *         program is a tree of step instance objects. The translated form of
 *         the program is a program written in BIR, involving a set of discrete
 *         steps, including threads, representing the execution of the program.
 *         The BIR representation of a Little-JIL program consists of an
 *         enclosing program object, which includes the list of variable
 *         declarations and a list of threads. Each thread consists of a list of
 *         hierarchically-structured blocks, each containing a list of discrete
 *         steps in the execution of the thread
 */
public class ProcessTranslator extends AbstractLittlejilProgramVisitor
{
	// The BIR model of the translated Little-JIL program
	private BirProgram birProgram_;

	private DataStructureMap dataStructureMap_;

	private StepTranslatorAssembler stepTranslatorAssembler_;

	/**
	 * @param ljProgram
	 * @param customizedActionsTable
	 * @param dataStructureMap
	 * 
	 *            The constructor merely sets up the data structures and
	 *            allocates required space.
	 */
	public ProcessTranslator(ILJUnrolledProgram ljProgram, CustomizedActionsTable customizedActionsTable, DataStructureMap dataStructureMap)
	{
		super(ljProgram);
		dataStructureMap_ = dataStructureMap;

		birProgram_ = new BirProgram();
		// One assembler is built here and reused for every step.
		stepTranslatorAssembler_ = new StepTranslatorAssembler(customizedActionsTable);
	}

	public BirProgram getBirProgram()
	{
		return birProgram_;
	}

	/**
	 * This is called for each discrete step in the program. This method
	 * assembles an appropriate translator for the step as a function of the
	 * step's properties and then uses that translator to translate the step to
	 * BIR
	 * 
	 * @param stepInst
	 *            - an instance of a Littlejil step in a Little-JIL program
	 * @return - the same step instance, or null if its translation failed
	 */
	protected IStepInstance postProcessing(IStepInstance stepInst)
	{
		// On a TranslationException the trace is printed, setBir is not called for this step, and
		// null is returned.
		try
		{
			StepTranslator translator = stepTranslatorAssembler_.getTranslator(stepInst);
			BirStep birStep = translator.translate(stepInst, dataStructureMap_);

			// An inlined step's thread is not added to the program's thread list; it stays
			// reachable only through the step's setBir.
			if (birStep instanceof BirThread && !stepInst.isInlined())
			{
				birProgram_.addThread((BirThread) birStep);
			}
			// Parent builders read each substep's result through getBir, e.g.
			// SequentialStartedActionBuilder, so this must be set before the parent is translated.
			stepInst.setBir(birStep);
		}
		catch (TranslationException e)
		{
			e.printStackTrace();
			return null;
		}

		return stepInst;
	}

	/**
	 * This is called after all steps have been processed and fills in the
	 * program's name, main thread and variable declarations
	 */
	protected void wrapUp()
	{
		// Valid only after all steps are visited, since the root's BIR and the variable
		// declarations are filled in during the visit.
		birProgram_.setName(ljProgram_.getProgramName());

		// The root step must translate to a BirThread, otherwise this cast throws
		// ClassCastException.
		BirThread main = (BirThread) ljProgram_.getRootStepInstance().getBir();
		main.setMainThread();

		birProgram_.setMainThread(main);
		birProgram_.setVariableDecls(dataStructureMap_.getBirVarDecls());
	}

	public void translate()
	{
		LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO, "To BIR Translation started", null);

		visit();
		
		LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO, "To BIR Translation completed", null);
	}
}
