/*
 * Writes a BIR program as Bogor-style text to a PrintWriter by visiting its nodes. visitProgram
 * opens a "system" block, declares a "tid" variable for each thread other than the main one, hands
 * the rest to the inherited visitProgram, and closes the block. Start actions assign to those tid
 * variables and threadTerminated tests read them, so the tid lines are printed ahead of everything
 * the inherited traversal writes. Threads are brace blocks, and locations and transitions print
 * through the same visitor. Visiting any lock-related test or action throws a RuntimeException.
 */
package laser.littlejil.analysis.translation.printing;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import laser.littlejil.analysis.translation.bir.AbstractBirProgramVisitor;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BinaryExp;
import laser.littlejil.analysis.translation.bir.BirAction;
import laser.littlejil.analysis.translation.bir.BirExitLocation;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirPredicate;
import laser.littlejil.analysis.translation.bir.BirProgram;
import laser.littlejil.analysis.translation.bir.BirThread;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.BirVariableDecl;
import laser.littlejil.analysis.translation.bir.BooleanType;
import laser.littlejil.analysis.translation.bir.ExitAction;
import laser.littlejil.analysis.translation.bir.HasLockTestExp;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.IVariableType;
import laser.littlejil.analysis.translation.bir.JoinAction;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.bir.LockAction;
import laser.littlejil.analysis.translation.bir.LockAvailableTestExp;
import laser.littlejil.analysis.translation.bir.LockType;
import laser.littlejil.analysis.translation.bir.NotifyAction;
import laser.littlejil.analysis.translation.bir.NotifyAllAction;
import laser.littlejil.analysis.translation.bir.PrintAction;
import laser.littlejil.analysis.translation.bir.RangeType;
import laser.littlejil.analysis.translation.bir.StartAction;
import laser.littlejil.analysis.translation.bir.ThreadTerminateTestExp;
import laser.littlejil.analysis.translation.bir.UnlockAction;
import laser.littlejil.analysis.translation.bir.UnryExp;
import laser.littlejil.analysis.translation.bir.UnwaitAction;
import laser.littlejil.analysis.translation.bir.WaitAction;
import laser.littlejil.analysis.translation.bir.WasNotifiedTestExp;

public class BogorPrinter extends AbstractBirProgramVisitor {

    /**
     * Shared sink for every visit method; it is set by the constructor and never flushed or closed
     * in this class.
     */
    protected PrintWriter out_;
    protected BogorProperty property_;
    
    public BogorPrinter (PrintWriter out) {
        super (); 
        out_ = out;
    }

	public void visitBinaryExp (BinaryExp exp) {
		String op = "";
		// Only EQUAL, NOTEQUAL, AND and OR are supported; any other code throws before anything is
		// printed for this expression. Each operand is parenthesized, for example "(a) == (b)".
		switch(exp.getOp()){
		case BinaryExp.EQUAL: op = " == "; break;
		case BinaryExp.NOTEQUAL: op = " != "; break;
		case BinaryExp.AND: op = " && "; break;
		case BinaryExp.OR: op = " || "; break;
		default: throw new RuntimeException("Unsupported operation :" + exp.getOp());
		}
		out_.print("(");
		exp.getExp1().accept(this);
		out_.print( ")" + op + "(");
		exp.getExp2().accept(this);
		out_.print(")");
	}
	
	public void visitLiteralExp (LiteralExp exp) {
	    IVariableType type = exp.getType();
        // This is an identity check, so only the shared BooleanType.TYPE instance counts as
        // boolean. For example, literal 2 of range 0..3 prints "(int(0,3))2". A literal with no
        // type, such as a channel's empty mark or a binding's constant, prints as it is.
        if(type == BooleanType.TYPE || type == null) {
            out_.print(exp.getLiteral());
        } else {
            // non-boolean literals are prefixed with a cast to their type
            out_.print("(");
            type.accept(this);
            out_.print(")" + exp.getLiteral());
		}
	}
	
	public void visitBirVarExp (BirVarExp exp) {
		out_.print(exp.getVarName());
	}
    
	/**
	 * Uses the thread's tid, not its name, which matches the variable that visitStartAction
	 * assigns.
	 */
	public void visitThreadTerminateTestExp (ThreadTerminateTestExp exp) {
		out_.print("threadTerminated(" + exp.getTargetThread().getTid() + ")");
	}

	/**
	 * With NOT the operand prints as " !(x)"; with any other operator it prints as "(x)" with no
	 * prefix.
	 */
	public void visitUnryExp (UnryExp act) {
       if(act.getOp() == UnryExp.NOT) {
          out_.print(" !");
       }
       out_.print("(");
       act.getExp().accept(this);
       out_.print(")");
    }
	
	/**
	 * With a range-typed literal on the right, this prints for example "x:=(int(0,3))2;", because
	 * visitLiteralExp adds the cast.
	 */
	public void visitAssignAction (AssignAction act) {	    
	    act.getLh().accept(this);
        out_.print(":=");
        act.getRh().accept(this);
        out_.print(";");
	}
	
	/**
	 * Prints a bare "exit;"; the action's target thread is not used.
	 */
	public void visitExitAction (ExitAction act) {
        out_.print("exit;");
	}
	
	public void visitPrintAction (PrintAction act) {
        out_.print("println (\"" + act.getContent() + "\");");
	}
	
	/**
	 * A thread T whose tid is t1 prints "t1 := start T();", which stores the started thread's id
	 * in the tid that visitProgram declared.
	 */
	public void visitStartAction (StartAction act) {
	    BirThread t = act.getTargetThread();
        out_.print(t.getTid()+" := start " +  t.getName() + "();");
	}
	
	public void visitJoinAction (JoinAction act) {
    }
	
	/**
	 * Writes the type and then the name, for example "int(0,3)  x;", and puts the declaration's
	 * comments on the next line after " --". No initial value is printed.
	 */
	public void visitVariableDecl(BirVariableDecl decl) {	    
	    decl.getType().accept(this);
	    out_.println("  " + decl.getName() + ";");
        out_.println(" --"+decl.getComments());
	}
	
	public void visitRangeType(RangeType type) {
	    out_.print("int(" + type.getLowerbound() + "," + type.getUpperbound() + ")");
	}
	
	public void visitBooleanType(BooleanType type) {
	    out_.print("boolean");
	}
	
	public void visitLockType(LockType type) {
	    out_.print("lock");
	}
	
	/**
	 * The guard is compared by identity with LiteralExp.TRUE, so only that shared instance drops
	 * the "when" clause; any other expression that is true still prints one. Actions print in
	 * order inside "do { ... }", and a null list leaves the braces empty.
	 */
	public void visitTransition (BirTransition tran) {
		IBirExp guard = tran.getGuard();
		if(guard != LiteralExp.TRUE) {	    
		    out_.print("   when ");
		    guard.accept(this);
		}
		out_.print("   do { ");
		List<BirAction> actions = tran.getActions();
		if(actions != null) {
			for(BirAction action : actions) {
				action.accept(this);
			}
		}
		out_.println(" } goto "+tran.getTarget().getLabel() + ";");
	}

	/**
	 * Exit locations get a single transition that does nothing and returns, so the thread body
	 * ends there.
	 */
	public  void visitExitLocation (BirExitLocation loc) {
		out_.println("loc " + loc.getLabel() + ":");
		out_.println("   do {} return;");
	}
    
    /**
     * Prints the label line, then each transition; an empty list gives a label with no transitions
     * under it.
     */
    public void visitLocation (BirLocation loc) {
		out_.println("loc " + loc.getLabel() + ":");
		List<BirTransition> trans = loc.getTransitions();
		for(BirTransition tran : trans) {
			tran.accept(this);
		}	
	}

	public void visitPredicate (BirPredicate predicate) {

	}

	/**
	 * Each thread becomes a brace block: the header ending in "() {", the inherited traversal's
	 * output, then "}".
	 */
	public void visitThread(BirThread thread) {
		out_.println();
		if(thread.isMainThread()) {
            out_.println("main thread " + thread.getName() + "() {");
        } else 
            out_.println("thread " + thread.getName() + "() {");
		super.visitThread(thread);
		out_.println("}");
	}
	
	public void visitProgram(BirProgram program) {
		out_.println("system " + program.getName() + " {");
		// declare a tid for every thread except the main one
		Iterator<BirThread> it = program.getAllThreads().iterator();
		while(it.hasNext()) {
			BirThread t = it.next();
			if(!t.isMainThread()) {
				out_.println("tid "+ t.getTid() + ";");
			}
		}
		
		// The inherited traversal's output lands between the tid lines and the closing brace.
		super.visitProgram(program);
		out_.println( "}");
	}
	
	/**
	 * From here to the end, each lock test and lock action throws a RuntimeException when visited;
	 * text already written to out_ stays there.
	 */
	public void visitLockAvailableTestExp(LockAvailableTestExp predicate) {
		throw new RuntimeException("not implemented");
	}

	public void visitHasLockTestExp(HasLockTestExp predicate) {
		throw new RuntimeException("not implemented");
	}

	public void visitLockAction(LockAction action) {
		throw new RuntimeException("not implemented");
	}

	public void visitNotifyAction(NotifyAction action) {
		throw new RuntimeException("not implemented");
	}

	public void visitNotifyAllAction(NotifyAllAction action) {
		throw new RuntimeException("not implemented");
	}

	public void visitUnlockAction(UnlockAction action) {
		throw new RuntimeException("not implemented");
	}

	public void visitUnwaitAction(UnwaitAction action) {
		throw new RuntimeException("not implemented");
	}

	public void visitWaitAction(WaitAction action) {
		throw new RuntimeException("not implemented");
	}

	public void visitWasNotifiedTestExp(WasNotifiedTestExp predicate) {
		throw new RuntimeException("not implemented");
	}

}
