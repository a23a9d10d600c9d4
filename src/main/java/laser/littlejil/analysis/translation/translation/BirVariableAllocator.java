package laser.littlejil.analysis.translation.translation;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.BooleanType;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.IBirVariableTable;
import laser.littlejil.analysis.translation.bir.IVariableType;
import laser.littlejil.analysis.translation.bir.RangeType;
import laser.littlejil.analysis.translation.configuration.ArtifactTypeTable;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.configuration.ParameterConstantTable;
import laser.littlejil.analysis.translation.optimization.StepInstanceScope;
import laser.littlejil.analysis.translation.optimization.VariableScopes;
import laser.littlejil.analysis.translation.unrolling.AbstractLittlejilProgramVisitor;
import laser.littlejil.analysis.translation.unrolling.DefaultStepExceptionConfig;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IChannelInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;

/**
 * A concrete implementation of the interface <code>IBirVariableAllocator</code>
 * 
 */
public class BirVariableAllocator extends AbstractLittlejilProgramVisitor
		implements IBirVariableAllocator {
	/*
	 * The variable table storing information about BIR variables
	 */
	private IBirVariableTable variableTable_;

	/*
	 * All the variables allocated so far
	 */
	private Set<BirVariable> variables_;

	/*
	 * The interface of the artifact type table that recoreds the detailed type
	 * of each Little-JIL artifact
	 */
	private ArtifactTypeTable artifactTypeTable_;
	
	/*
	 * The interface of the constans table of parameter step instances
	 */
	private ParameterConstantTable parameterConstTable_;
	
	/*
	 * The data structure that maps variables in Little-JIL to BIR.
	 * Initially it will contain no data.
	 */
	private 
	DataStructureMap dataStructureMap_;

	/**
	 * The variable, artifact type and parameter constant tables are shared with the setting. Only
	 * the pending variable set and the data structure map are created here.
	 */
	public BirVariableAllocator(ITranslationSetting setting) {
		variableTable_ = setting.getBirVariableTable();
		artifactTypeTable_ = setting.getArtifactTypeTable();
		parameterConstTable_ = setting.getParameterConstTable();
		// A LinkedHashSet keeps allocation order, so variables reach the table at wrap-up in the
		// order they were allocated.
		variables_ = new LinkedHashSet<BirVariable>();
		dataStructureMap_ = new DataStructureMap();
	}

	/**
	 * {@inheritDoc}
	 */
	public DataStructureMap getDataStructureMap() {		
		return dataStructureMap_;
	}

	/**
	 * Allocate a new variable for Bir. The BIR variable is created and
	 * recorded so that it is added to the variable table at wrap-up.
	 * 
	 * @return The allocated new BIR variable.
	 */
	private BirVariable allocate() {
		// Variables are only recorded here and reach the variable table in wrapUp. A variable
		// allocated after wrapUp is never declared.
		BirVariable var = new BirVariable();
		variables_.add(var);
		return var;
	}

	/**
	 * The chosen and done variables of one step share a single StepInstanceDataBirImp. Both use
	 * get-or-create, so either one may run first.
	 */
	@Override
	protected IStepInstance postProcessing(IStepInstance stepInst) {		
		// Allocate channel variables
		allocateChannelVar(stepInst);
		
		// Allocate sub-step chosen variable
		allocateChosenVar(stepInst);

		// Allocate exception variables
		allocateExceptionVars(stepInst);

		// Allocate parameter variables
		allocateParameters(stepInst);
		
		// Allocate done variable
		allocateDoneVars(stepInst);
		
		return stepInst;
	}

	/*
	 * Allocate the done variable for the current step if the parent of it is
	 * a choice step or a parallel step and the parent has a handler that
	 * catches some exception with a CONTINUE badge. The scope of the done
	 * variable should be the parent step. 
	 */
	private void allocateDoneVars(IStepInstance stepInst) {
		// The root has no parent, so it never gets a done variable.
		IStepInstance parent = stepInst.getParent(); 
		if(parent == null)
			return;
		
		if(parent.getStepKind() == StepKind.CHOICE || parent.getStepKind() == StepKind.PARALLEL) {
			if(hasContinuedHandler(parent)) {
				// The flag belongs to the child, but its scope is the parent. Every sub-step's
				// flag is therefore visible throughout the choice or parallel step.
				BirVariable doneVar = allocate();
				
				// Configure the done var
				doneVar.setName("done");
				doneVar.setType(BooleanType.TYPE);
				doneVar.addScope(new StepInstanceScope(parent));				
				doneVar.setComments(stepInst.getUID() + " 's done var");
				
				// Configure the data structure map
				StepInstanceDataBirImp imp = (StepInstanceDataBirImp) 
										dataStructureMap_.getBirRepresentation(stepInst);
				if(imp == null) {
					imp = new StepInstanceDataBirImp();
					dataStructureMap_.addBirRepresentation(stepInst, imp);
				}
				imp.setDoneVar(doneVar);
			}
		}
	}

	/*
	 * One of the exception handlers of this step contains some handler step 
	 * with a CONTINUE badge
	 */
	private boolean hasContinuedHandler(IStepInstance stepInst) {
		// Looks at every binding of the step, whichever child or exception it is for.
		List<ExceptionBinding> allBinding = stepInst.getExceptionConfig().getAllExceptionBindings();
		for(int i=0; i<allBinding.size(); i++) {
			if(allBinding.get(i).getBadge() == ControlFlowBadge.CONTINUE)
				return true;
		}
		return false;
	}

	/**
	 * Allocate a choice-related variable for each choice step. The variable
	 * has a range type with one more value than the number of sub-steps.
	 * 
	 * @param stepInst
	 *            The step instance to process
	 */
	private void allocateChosenVar(IStepInstance stepInst) {
		if (stepInst.getStepKind() == StepKind.CHOICE) {
			BirVariable choiceVar = allocate();
			
			// Configure the chosen var
			choiceVar.setName("choice");
			// The range is one larger than the sub-step count. For example, three sub-steps give
			// RangeType(4).
			choiceVar.setType(new RangeType(stepInst.getSubSteps().size() + 1));
			choiceVar.addScope(new StepInstanceScope(stepInst));			
			choiceVar.setComments(stepInst.getUID() + " 's choice var");
			
			// Configure the data structure map
			StepInstanceDataBirImp imp = (StepInstanceDataBirImp) 
									dataStructureMap_.getBirRepresentation(stepInst);
			if(imp == null) {
				imp = new StepInstanceDataBirImp();
				dataStructureMap_.addBirRepresentation(stepInst, imp);
			}
			imp.setChosenVar(choiceVar);
		}
	}

	/**
	 * Allocate channels for the current step instance
	 * 
	 * @param stepInst
	 *            The step instance to process
	 */
	private void allocateChannelVar(IStepInstance stepInst) {
		for (IChannelInstance channel : stepInst.getChannelInsts()) {
			// A channel is allocated only at its owning step. Other steps that list the channel
			// skip it.
			if (stepInst != channel.getStepInstance())
				continue;
			allocateChannel(stepInst, channel);
		}
	}

	/**
	 * Allocate a BIR variable for a channel instance based on the step
	 * instance. The scope of the variable is the current step.
	 * 
	 * @param stepInst
	 *            The step instance owning the channel instance
	 * @param channel
	 *            The channel instance
	 * @return The BIR representation of the channel
	 */
	protected IChannelBirImp allocateChannel(IStepInstance stepInst,
			IChannelInstance channel) {
		ChannelBirImp channelImp = new ChannelBirImp();
		
		// Create the variable for the channel
		IVariableType type = artifactTypeTable_.getChannelType(channel.getName());
		BirVariable channelVar = allocate();
		channelVar.setType(type);
		channelVar.setName(channel.getName());
		channelVar.setComments("channel: " + channel.getName());
		channelVar.addScope(new StepInstanceScope(stepInst));

		channelImp.setContent(channelVar);
		
		// Create BIR representation for the channel
		ChannelBirImp imp = new ChannelBirImp();
		dataStructureMap_.addBirRepresentation(channel, imp);		
		imp.setContent(channelVar);
		
		return imp;
	}

	/**
	 * Allocate a Boolean variable for each exception instance related to the
	 * given step instance.
	 * 
	 * @param stepInst
	 *            the step instance for which allocate variables for its exceptions
	 */
	private void allocateExceptionVars(IStepInstance stepInst) {
		// Leaf steps get one Boolean for each exception they own. Choice and try steps get at most
		// one, for their no-more-alternatives exception. Other step kinds get none.
		if (stepInst.getStepKind() == StepKind.LEAF) {
			for (ExceptionInstance exception : stepInst.getAllExceptions()) {
				if (stepInst != exception.getStepInstance())
					continue;
				
				BirVariable exceptionVar = allocate();
				
				// Configure the exception variable
				exceptionVar.setName(exception.getName());
				exceptionVar.setType(BooleanType.TYPE);
				exceptionVar.addScopes(createExceptionScopes(exception, stepInst));									
				exceptionVar.setComments(stepInst.getUID()
						+ " 's exception var : " + exception.getName());		
				
				// Configure the data structure map
				ExceptionBirImp imp = new ExceptionBirImp();
				dataStructureMap_.addBirRepresentation(exception, imp);
				imp.setBirVariable(exceptionVar);
			}
		} else if (stepInst.getStepKind() == StepKind.CHOICE
				|| stepInst.getStepKind() == StepKind.TRY) {
			// This cast requires choice and try steps to carry a DefaultStepExceptionConfig. Any
			// other config throws ClassCastException.
			ExceptionInstance exception = ((DefaultStepExceptionConfig) stepInst.
					getExceptionConfig()).getNoMoreAlternatives();
			// Null means the step has no such exception, so no variable is allocated.
			if(exception == null)
				return;
			
			BirVariable exceptionVar = allocate();
			
			// Configure the exception variable
			exceptionVar.setName(exception.getName());
			exceptionVar.setType(BooleanType.TYPE);
			exceptionVar.addScopes(createExceptionScopes(exception, stepInst));									
			exceptionVar.setComments(stepInst.getUID()
					+ " 's exception var : " + exception.getName());			
			
			// Configure the data structure map
			ExceptionBirImp imp = new ExceptionBirImp();
			dataStructureMap_.addBirRepresentation(exception, imp);
			imp.setBirVariable(exceptionVar);
		}
	}

	/**
	 * Create the scope collections of the exception variable which is located
	 * at the current step instance. The current step is always in the scope.
	 * Walking up the step hierarchy, each ancestor binding the exception for
	 * the child on the path adds its handler step (if any) to the scope; the
	 * walk stops at the first such binding whose badge is not RETHROW.
	 * 
	 * @param stepInst
	 *            The step owning this exception instance
	 * @param exception
	 *            The exception instance for which do the scope creation job
	 * @return The scopes of the exception variable
	 */
	private VariableScopes createExceptionScopes(
			ExceptionInstance exception, IStepInstance stepInst) {
		VariableScopes scopes = new VariableScopes();
		
		// Add the current step scope
		scopes.addScope(new StepInstanceScope(stepInst));
		
		IStepInstance child = stepInst;
		IStepInstance parent = stepInst.getParent();
		// If no ancestor catches the exception, the walk reaches the root. The scope then holds
		// only the raising step.
		while (parent != null) {
			// Test if the parent step catches the exception
			ExceptionHandlerMap handlerMap = parent.getExceptionConfig().getHandlerMap(child);
			if(handlerMap != null) {
				ExceptionBinding eb = handlerMap.get(exception);
				if(eb != null) {
					// A binding without a handler step adds no scope. It still ends the walk
					// unless its badge is RETHROW.
					if(eb.getHandlerStep() != null) {
						// add the handler step
						scopes.addScope(new StepInstanceScope(eb.getHandlerStep()));						
					}
					
					if(eb.getBadge() != ControlFlowBadge.RETHROW)
						// Finish adding, because the handler step removed the exception
						break;
				}
			}
			
			// The exception propagates further up, so move one level up.
			child = parent;
			parent = child.getParent();
		}

		return scopes;
	}

	/**
	 * Allocate the parameters for the give step instance. If it is not a
	 * parameter step, do nothing.
	 * 
	 * @param stepInst
	 *            The step instance to process
	 */
	private void allocateParameters(IStepInstance stepInst) {		
		for (IParameterInstance parameter : stepInst.getParameterInsts()) {
			if (parameter.getStepInstance() != stepInst)
				continue;
			allocateParameter(stepInst, parameter);			
		}
	}

	/**
	 * Allocate a BIR variable for the given parameter instance. The scope of
	 * the parameter variable is depended on the given step instance.
	 * 
	 * @param stepInst
	 *            The step instance owning the parameter instance
	 * @param parameter
	 *            The parameter instance to translate
	 * @return The BIR representation of the parameter
	 */
	protected ParameterBirImp allocateParameter(IStepInstance stepInst,
			IParameterInstance parameter) {
		// Check if the parameter is constant
		IBirExp constant = parameterConstTable_.getConstant(parameter, stepInst);
		// A constant parameter gets no variable at all. Later code must read the constant from its
		// ParameterBirImp.
		if(constant != null) {
			ParameterBirImp imp = new ParameterBirImp();
			dataStructureMap_.addBirRepresentation(parameter, imp);						
			imp.setConstant(constant);
			return imp;
		}
		
		BirVariable parameterVar = allocate();
		
		// Configure the variable
		IVariableType type = artifactTypeTable_.getParameterType(parameter.getName());		
		parameterVar.setType(type);
		parameterVar.setName(parameter.getName());		
		parameterVar.addScope(new StepInstanceScope(stepInst));
		parameterVar.setComments(stepInst.getUID() + " 's parameter var : "
				+ parameter.getName());

		// Configure the data structure map
		ParameterBirImp imp = new ParameterBirImp();
		dataStructureMap_.addBirRepresentation(parameter, imp);						
		imp.setBirVariable(parameterVar);
		
		return imp;
	}

	/**
	 * Must run after all allocation. The cast requires the program to be an LJUnrolledProgram.
	 * Step action builders read the map from the program, so they depend on this having run.
	 */
	@Override
	/*
	 * Add all the declared variables into the variable table and set the data
	 * structure map to the program
	 */
	public void wrapUp() {
		// Add the declaration
		Iterator<BirVariable> it = variables_.iterator();
		while (it.hasNext()) {
			variableTable_.addVariable(it.next());
		}
		
		// Set the variable declaration into the data structure map
		dataStructureMap_.setBirVarDecls(variableTable_.getAllVariableDecls());
		
		// Set the data structure map into the program
		((LJUnrolledProgram)ljProgram_).setDataStructureMap(dataStructureMap_);
	}

	/**
	 * {@inheritDoc}
	 */
	public void performAllocation(ILJUnrolledProgram prog) {		
		LJAnalysisLogger.getInstance().log(
				0,
				"Bir Variable Allocation started", null);
		
		// The program is bound before the visit because wrapUp stores the map on ljProgram_.
		setLJProgram(prog);
		visit();
		
		LJAnalysisLogger.getInstance().log(
				0,
				"Bir Variable Allocation completed", null);		
	}
}
