package laser.littlejil.analysis.translation.parser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import laser.littlejil.analysis.translation.bir.AbstractBirProgramVisitor;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.translation.DataStructureMap;
import laser.littlejil.analysis.translation.translation.ExceptionBirImp;
import laser.littlejil.analysis.translation.translation.ParameterBirImp;
import laser.littlejil.analysis.translation.translation.TranslationException;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * This class is a visitor of the functions in the BirProgram class of the Bir
 * Representation of the transitions and replaces all the variables that refer
 * to an exception or to a parameter of the current step to variables of the Bir
 * with the actual type in the step instance. If the variable did not refer to
 * either a parameter or an exception, it throws a translation exception.
 * 
 * It keeps track of the parameters that were modified and the parameters that
 * are referred but not modified.
 */
public class BirLocationVarReplacer extends AbstractBirProgramVisitor {
	protected DataStructureMap dataStructureMap_;
	private Map<String, ExceptionInstance> eMap_;
	private Map<String, IParameterInstance> pMap_;
	private Set<IParameterInstance> defParams_, useParams_;
	private IStepInstance stepInst_;

	public BirLocationVarReplacer(IStepInstance stepInst,
			DataStructureMap dataStructureMap) {
		stepInst_ = stepInst;
		dataStructureMap_ = dataStructureMap;
		eMap_ = new HashMap<String, ExceptionInstance>();
		for (ExceptionInstance e : stepInst_.getAllExceptions())
			eMap_.put(e.getName(), e);
		pMap_ = new HashMap<String, IParameterInstance>();
		for (IParameterInstance p : stepInst_.getParameterInsts())
			pMap_.put(p.getName(), p);
		defParams_ = new HashSet<IParameterInstance>();
		useParams_ = new HashSet<IParameterInstance>();
	}

	@Override
	public void visitAssignAction(AssignAction act) {
		BirVarExp lh = act.getLh();
		Object found = check(lh);
		if (found instanceof IParameterInstance)
			defParams_.add((IParameterInstance) found);

		act.getRh().accept(this);
	}

	@Override
	public void visitBirVarExp(BirVarExp exp) {
		Object found = check(exp);
		if (found instanceof IParameterInstance)
			useParams_.add((IParameterInstance) found);
	}

	/**
	 * Checks if the variable expression corresponds to a paramater or a thrown
	 * exception and replaces the expression's type and name correspondingly
	 */
	public Object check(BirVarExp exp) {
		String name = exp.getVarName();
		IParameterInstance p = pMap_.get(name);
		if (p != null) {
			ParameterBirImp imp = (ParameterBirImp) dataStructureMap_
					.getBirRepresentation(p);
			exp.setVarName(imp.getBirVariable().getName());
			exp.setType(imp.getBirVariable().getType());
			return p;
		}
		ExceptionInstance e = eMap_.get(name);
		if (e != null) {
			ExceptionBirImp imp = (ExceptionBirImp) dataStructureMap_
					.getBirRepresentation(e);
			exp.setVarName(imp.getBirVariable().getName());
			exp.setType(imp.getBirVariable().getType());
			return e;
		}

		throw new TranslationException("Undefined variable " + exp
				+ " in the customized actions for the step: "
				+ stepInst_.getStepName());
	}

	public Set<IParameterInstance> getDefParams() {
		return defParams_;
	}

	public Set<IParameterInstance> getUseParams() {
		return useParams_;
	}

}
