/*
 * Builds what runs when a step is posted: parameter values read from channels, constants and
 * parent parameters copied into the step's parameters, and, when the step has a predicate
 * expression, a test that goes to Posted if it holds and to PredicateExprFalse if not. The
 * locations go into one block in that order, so the predicate test comes last, after the bindings.
 * The step's posting target is set to the block entry.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BinaryExp;
import laser.littlejil.analysis.translation.bir.BirAction;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.unrolling.IChannelBindingInstance;
import laser.littlejil.analysis.translation.unrolling.IChannelInstance;
import laser.littlejil.analysis.translation.unrolling.IConstantBindingInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterBindingInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class PostingActionBuilder extends AbstractStepActionBuilder {
	
	private BirBlock birBlock_;

	public PostingActionBuilder() {
	}

	public BirBlock build() {
		this.birBlock_ = new BirBlock();
		
		IStepInstance stepInst = birStep_.getStepInstance();
		
		String predExprString = stepInst.getStep().getPredicateExpr();
		
		BirLocation testPredExprLoc = null;
		if (predExprString != null) {
			PredicateExpr predExpr = PredicateExpr.createPredicateExpr(predExprString);
			BinaryExp predExprBir = translatePredicateExpr(stepInst, predExpr);
			// A null result means a named operand had no BIR variable; no test is built and the
			// step is routed to Posted as if it had no predicate.
			if (predExprBir != null) {
				testPredExprLoc = new BirLocation(new BirLabel(stepInst.getUID(), BirLabelType.TEST_PRED_EXPR));
				BirTransition testPredExprTrans = new BirTransition(birStep_.getPosted());
				testPredExprTrans.setGuard(predExprBir);
				testPredExprLoc.addTransition(testPredExprTrans);
				
				// The second guard is built as the complement of the first, giving one branch for
				// each outcome.
				BinaryExp notPredExprBir = complementPredicateExpr(predExprBir);
				BirTransition testNotPredExprTrans = new BirTransition(birStep_.getPredicateExprFalse());
				testNotPredExprTrans.setGuard(notPredExprBir);				
				testPredExprLoc.addTransition(testNotPredExprTrans);
			}
		}
		
		buildChannelBindingActions();
		buildParameterBindingActions();

		// Without a predicate test the block exits to Posted; with one the test is appended last
		// and its own transitions pick the next state.
		if (!birBlock_.isEmpty()) {
			birStep_.setPostingTarget(birBlock_.getEntry());
			if (testPredExprLoc == null) {
				birBlock_.setTarget(birStep_.getPosted());
			}
			else {
				birBlock_.append(testPredExprLoc);
			}
		}
		else {
			if (testPredExprLoc == null) {
				birStep_.setPostingTarget(birStep_.getPosted());
			} else {
				birStep_.setPostingTarget(testPredExprLoc);
				birBlock_.append(testPredExprLoc);
			}
		}

		return birBlock_;
	}

	private void buildChannelBindingActions() {
		for (IChannelBindingInstance cb : stepInst_.getChannelBindings()) {
			ChannelBindingMode mode = cb.getMode();
			// WRITE bindings need no retrieval when the step is posted; every other mode reads a
			// value into the parameter.
			if (mode == ChannelBindingMode.WRITE) {
				continue;
			}
			
			IParameterInstance parameter = cb.getParameter();
			IChannelInstance channel = cb.getChannel();
			IChannelBirImp channelImp = (IChannelBirImp)dataStructureMap_.getBirRepresentation(channel);
			ParameterBirImp parameterImp = (ParameterBirImp)dataStructureMap_
					.getBirRepresentation(parameter);
			
			List<BirLocation> locs = channelImp.getRetrieveActions(parameterImp
					.getBirVariable(), mode);
			for (BirLocation l : locs) {
				// Retrieve locations are relabelled with this step's UID.
				l.getLabel().setStepInstUID(stepInst_.getUID());
			}
			birBlock_.append(locs);
		}
	}

	private void buildParameterBindingActions() {
		// One PARAM_IN location with a single TRUE transition carries every assignment, so all of
		// them are made in one step.
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.PARAM_IN));
		BirTransition tr = new BirTransition(BirBlock.NEXT);
		tr.setGuard(LiteralExp.TRUE);
		
		for (IConstantBindingInstance cb : stepInst_.getConstantBindings()) {			
			ParameterBirImp pImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(cb.getParameter());
			// Parameters with no BIR variable get no assignment.
			if (pImp == null || pImp.getBirVariable() == null) {
				continue;
			}
			
			LiteralExp cImp = translateConstant(cb.getConstant());					
			BirAction passAction = new AssignAction(new BirVarExp(pImp.getBirVariable()), cImp);
			tr.addAction(passAction);
		}

		for (IParameterBindingInstance pb : stepInst_.getParameterBindings()) {
			if(!pb.isPassIn()) {
				continue;
			}
			
			ParameterBirImp pChildImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(pb.getDeclarationInChild());
			ParameterBirImp pParentImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(pb.getDeclarationInParent());
			
			// Skipped when the child lacks a variable or shares the parent's variable, as the copy
			// would assign a variable to itself.
			if (pChildImp == null || pParentImp == null || pChildImp.getBirVariable() == null
				|| pChildImp.getBirVariable() == pParentImp.getBirVariable()) {
				continue;
			}
			
			// A parent bound to a constant passes the constant expression itself, not a variable.
			if (pParentImp.isConstant()) {
				BirAction passAction = new AssignAction(new BirVarExp(pChildImp.getBirVariable()),
						pParentImp.getConstant());
				tr.addAction(passAction);
			}
			else {
				BirAction passAction = new AssignAction(new BirVarExp(pChildImp.getBirVariable()),
						new BirVarExp(pParentImp.getBirVariable()));
				tr.addAction(passAction);
			}
		}

		loc.addTransition(tr);
		birBlock_.append(loc);
	}
	
	/**
	 * Maps "false" to "0" and "true" to "1" and keeps any other text as is; for example "7" stays
	 * "7".
	 */
	protected LiteralExp translateConstant(String constant) {
		LiteralExp cImp = null;
		
		if(constant.equals("false"))
			cImp = new LiteralExp("0");
		else if(constant.equals("true"))
			cImp = new LiteralExp("1");
		else
			cImp = new LiteralExp(constant);
		
		return cImp;
	}

	/**
	 * Builds the opposite test for the PredicateExprFalse branch. EQUAL and NOTEQUAL swap with each
	 * other. A LESSTHANEQUAL test on (a, b) becomes LESSTHAN on (b, a), which is what
	 * translatePredicateExpr emits for GT on (a, b), where LE on (a, b) gives LESSTHANEQUAL on
	 * (a, b). Any code other than EQUAL, NOTEQUAL, GREATERTHANEQUAL, GREATERTHAN and
	 * LESSTHANEQUAL is handled like LESSTHAN.
	 */
	protected BinaryExp complementPredicateExpr(BinaryExp predExpr) {
		IBirExp paramVarBir = predExpr.getExp1();
		IBirExp valueBir = predExpr.getExp2();
		
		// Only used when the result is built after the if chain; the two LESS cases build it
		// directly.
		int operatorBir = -1;
		BinaryExp notPredExprBir = null;
		
		if (predExpr.getOp() == BinaryExp.EQUAL) {
			operatorBir = BinaryExp.NOTEQUAL;
		} else if (predExpr.getOp() == BinaryExp.NOTEQUAL) {
			operatorBir = BinaryExp.EQUAL;
		} else if (predExpr.getOp() == BinaryExp.GREATERTHANEQUAL) {
			operatorBir = BinaryExp.LESSTHAN;
		} else if (predExpr.getOp() == BinaryExp.GREATERTHAN) {
			operatorBir = BinaryExp.LESSTHANEQUAL;
		} else if (predExpr.getOp() == BinaryExp.LESSTHANEQUAL) {
			notPredExprBir = new BinaryExp(BinaryExp.LESSTHAN, valueBir, paramVarBir);
		} else {
			notPredExprBir = new BinaryExp(BinaryExp.LESSTHANEQUAL, valueBir, paramVarBir);
		}

		if(notPredExprBir == null) {
			notPredExprBir = new BinaryExp(operatorBir, paramVarBir, valueBir);
		}
		
		return notPredExprBir;
	}

	/**
	 * An operand is a parameter of the step when the name matches one, and a constant otherwise.
	 * Returns null if a named parameter lacks a BIR representation or variable. GE and GT swap
	 * their operands, so only LESSTHANEQUAL and LESSTHAN are used for ordering. For example, x GE 3
	 * becomes LESSTHANEQUAL(3, x), the same as LE gives for 3 and x.
	 */
	protected BinaryExp translatePredicateExpr(IStepInstance stepInst,
			PredicateExpr predExpr) {
		// Each operand is looked up by name among the step's parameters; a name that is not a
		// parameter is taken as a constant.
		IParameterInstance paramVar = stepInst.getParameterByName(predExpr
				.getOperand1());
		IBirExp op1Bir = null;
		if (paramVar != null) {
			ParameterBirImp paramVarBirImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(paramVar);
			if (paramVarBirImp == null) {
				return null;
			}
			if (paramVarBirImp.getBirVariable() == null) {
				return null;
			}
			op1Bir = new BirVarExp(paramVarBirImp.getBirVariable());
		} else {
			op1Bir = translateConstant(predExpr.getOperand1());
		}
		
		IParameterInstance otherParamVar = stepInst.getParameterByName(predExpr
				.getOperand2());
		IBirExp op2Bir = null;
		if (otherParamVar != null) {
			ParameterBirImp otherParamVarBirImp = (ParameterBirImp)dataStructureMap_
					.getBirRepresentation(otherParamVar);
			if (otherParamVarBirImp == null) {
				return null;
			}
			if (otherParamVarBirImp.getBirVariable() == null) {
				return null;
			}
			op2Bir = new BirVarExp(otherParamVarBirImp.getBirVariable());
		} else {
			op2Bir = translateConstant(predExpr.getOperand2());
		}
		
		BinaryExp predExprBir = null;
		// For example x LT y falls to the last branch and gives LESSTHAN(x, y); any operator not
		// tested here is treated the same way.
		if (predExpr.getOperator() == PredicateOp.EQ) {
			predExprBir = new BinaryExp(BinaryExp.EQUAL, op1Bir, op2Bir);
		} else if (predExpr.getOperator() == PredicateOp.NE) {
			predExprBir = new BinaryExp(BinaryExp.NOTEQUAL, op1Bir, op2Bir);
		} else if (predExpr.getOperator() == PredicateOp.GE) {
			predExprBir = new BinaryExp(BinaryExp.LESSTHANEQUAL, op2Bir, op1Bir);
		} else if (predExpr.getOperator() == PredicateOp.GT) {
			predExprBir = new BinaryExp(BinaryExp.LESSTHAN, op2Bir, op1Bir);
		} else if (predExpr.getOperator() == PredicateOp.LE) {
			predExprBir = new BinaryExp(BinaryExp.LESSTHANEQUAL, op1Bir, op2Bir);
		} else {
			predExprBir = new BinaryExp(BinaryExp.LESSTHAN, op1Bir, op2Bir);
		}
		
		return predExprBir;
	}
}
