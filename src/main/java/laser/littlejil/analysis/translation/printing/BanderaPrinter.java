/*
 * Writes a BIR program as Bandera-style text to a PrintWriter by visiting its nodes. visitProgram
 * prints a header and the process line, then relies on the inherited visitDecls, visitThreads and
 * visitPredicates for the body, and closes with an end line. Each thread visit prints a header,
 * lets the inherited traversal print its contents, and prints an end line. Each location prints
 * its label and then its transitions, whose guards, actions and expressions print themselves
 * through this same visitor. All text goes to the one writer in out_, in the order nodes are
 * visited, and nothing here flushes or closes it.
 */
package laser.littlejil.analysis.translation.printing;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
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
import laser.littlejil.analysis.translation.utils.NameUtils;

public class BanderaPrinter extends AbstractBirProgramVisitor {

    /**
     * Shared sink for every visit method; it is set once by the constructor and never flushed or
     * closed in this class.
     */
    protected PrintWriter out_;
    
    public BanderaPrinter (PrintWriter out) {
        super();
        out_ = out;
    }
    
    /**
     * Prints the left side, ":=", the right side and ";", so assigning a binary expression gives
     * text of the form "x:=(a op b);".
     */
    public void visitAssignAction (AssignAction act) {
        act.getLh().accept(this);
        out_.print(":=");
        act.getRh().accept(this);
        out_.print(";");
    }
    
    /**
     * Wraps the whole expression in one pair of parentheses, with the getOpString text spaced on
     * both sides. Nested expressions therefore print as "((a op b) op c)", and grouping never
     * depends on operator precedence.
     */
    public void visitBinaryExp (BinaryExp exp) {
        String op = exp.getOpString();
        out_.print("(");
        exp.getExp1().accept(this);
        out_.print(" " + op + " ");
        exp.getExp2().accept(this);
        out_.print(")");
    }
    
    /**
     * Names the target thread, so the exit refers to a thread by name rather than by any id.
     */
    public void visitExitAction (ExitAction act) {
        out_.print("exit(" +act.getTargetThread().getName()+ ");");
    }
    
    /**
     * An exit location prints only its label line; no transitions follow it in the output.
     */
    public  void visitExitLocation (BirExitLocation loc) {
        out_.println("loc " + loc.getLabel() + ":");
    }
    
    public void visitJoinAction (JoinAction act) {
        out_.print("join(" +act.getTargetThread().getName()+ ");");
    }
    
    public void visitLiteralExp (LiteralExp exp) {
        out_.print(exp.getLiteral());
    }
    
    /**
     * Prints the label line, then each transition in list order, one line per transition through
     * visitTransition.
     */
    public void visitLocation (BirLocation loc) {
        out_.println("loc " + loc.getLabel() + ":");
        List<BirTransition> trans = loc.getTransitions();
        for(int i = 0; i < trans.size(); i++) {
            trans.get(i).accept(this);
        }
    }
    
    public void visitBirVarExp (BirVarExp exp) {
        out_.print(exp.getVarName());
    }
    
    /**
     * Writes "label=expr;" only when toString is non-null and an expression exists. With no
     * expression it logs a warning and writes nothing, so the predicates section simply lacks that
     * entry. The label passes through NameUtils.filterName, while expr is written unchanged.
     */
    public void visitPredicate (BirPredicate predicate) {
        String res = predicate.toString();
        if(res != null) {
            String expr = predicate.getExpression();
            if(expr == null) {
                LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.WARNING, "BanderaPrinter: could not found expr for the predicate: " + predicate.getLabel(), null);
                return;
            }
            String label = predicate.getLabel();
            label = NameUtils.filterName(label);
            out_.print(label + "=" + expr + ";\n");
        }
    }
    
    /**
     * Builds the predicate as an OR of "thread@label" terms, one per location that has a thread;
     * locations without a thread are skipped. Every term carries the op prefix and the substring
     * call strips the first one, so two locations give "P=T1@a" then a line "    ||T2@b;". At
     * least one location with a thread is needed; otherwise expr is empty and substring throws.
     */
    public void visitPredicate1 (BirPredicate predicate) {
        String expr = "";
        String op = "\n    ||";
        Iterator<BirLocation> it = predicate.getAllLocations().iterator();
        while(it.hasNext()) {
            BirLocation loc = it.next();
            if(loc.getThread() != null) {
                expr += op + loc.getThread().getName() + "@"+ loc.getLabel();
            }
        }
        expr = expr.substring(op.length());
        out_.println(predicate.getLabel() +"="+ expr +";");
    }
    
    public void visitPrintAction (PrintAction act) {
        out_.print("println (\"" + act.getContent() + "\");");
    }
    
    /**
     * The output order is fixed: three comment lines, the process line, declarations, threads, the
     * "predicates" keyword with the predicates under it, and the end line.
     */
    public void visitProgram (BirProgram program) {
        out_.println("-- 0");
        out_.println("-- 0");
        out_.println("-- "+program.getName());
        out_.println("process " + program.getName() + " ()");
        visitDecls(program);
        visitThreads(program);
        out_.println("predicates");
        visitPredicates(program);
        out_.println("end " + program.getName() + ";");
    }
    
    public void visitStartAction (StartAction act) {
        BirThread t = act.getTargetThread();
        out_.print("start(" + t.getName() + ");");
    }
    
    /**
     * Runs the inherited thread traversal without the header and end lines that visitThread here
     * adds, so an override can print its own framing.
     */
    protected void superVisitThread(BirThread thread) {
        super.visitThread(thread);
    }
    
    /**
     * The main thread gets a "main thread" header and the others get "thread". The inherited
     * traversal runs between the header and "end name;", so its output lands inside the thread
     * block.
     */
    public void visitThread (BirThread thread) {
        out_.println();
        if(thread.isMainThread()) {
            out_.println("main thread " + thread.getName());
        } else 
            out_.println("thread " + thread.getName());
        super.visitThread(thread);
        out_.println("end " + thread.getName() + ";");
    }
    
    public void visitThreadTerminateTestExp (ThreadTerminateTestExp exp) {
        out_.print("threadTerminated(" + exp.getTargetThread().getName() + ")");
    }
    
    /**
     * Always prints a "when" clause, even for a guard that is just true, then "invisible" when the
     * transition is flagged, then the actions in order inside braces and the goto target. A null
     * action list leaves the braces empty. Example: "   when (a op b) do { x:=1; } goto L2;".
     */
    public void visitTransition (BirTransition tran) {
        IBirExp guard = tran.getGuard();
        out_.print("   when ");
        guard.accept(this);
        out_.print(" do ");
        if(tran.isInvisible()) {
            out_.print("invisible ");
        }
        out_.print("{ ");
        List<BirAction> actions = tran.getActions();
        if(actions != null) {
            for(BirAction action : actions) {
                action.accept(this);
            }
        }
        out_.println(" } goto " + tran.getTarget().getLabel()+";");
    }
    
    public void visitUnryExp (UnryExp act) {
       if(act.getOp() == UnryExp.NOT) {
          out_.print(" !");
       }
       // Any operator other than NOT prints the operand in parentheses with no prefix.
       out_.print("(");
       act.getExp().accept(this);
       out_.print(")");
    }
    
    /**
     * Range variables are initialized to their lower bound in the declaration.
     */
    public void visitVariableDecl(BirVariableDecl decl) {
        out_.print( decl.getName() + ": ");
        decl.getType().accept(this);
        IVariableType type = decl.getType();
        // For a variable x of range 0..3 this writes "x: range 0..3:= 0;", and the declaration's
        // comments follow on the same line before println ends it. Boolean and lock variables get
        // no initializer.
        if(type instanceof RangeType){
            out_.print(":= ");
            out_.print(((RangeType)type).getLowerbound()); 
        }
        out_.print(";");
        out_.println(decl.getComments());
    }
    
    public void visitRangeType(RangeType type) {
        out_.print("range " + type.getLowerbound() + ".." + type.getUpperbound());
    }
    
    public void visitBooleanType(BooleanType type) {
        out_.print("boolean");
    }
    
    public void visitLockType(LockType type) {
        out_.print("lock wait reentrant");
    }
    
    /**
     * Test expressions print without ";" because they sit inside guards or other expressions,
     * while the lock actions below end with ";" like the other actions.
     */
    public void visitLockAvailableTestExp (LockAvailableTestExp predicate) {
        out_.print("lockAvailable(" + predicate.getLock().getName() + ")");
    }
    
    public void visitHasLockTestExp (HasLockTestExp predicate) {
        out_.print("hasLock(" + predicate.getLock().getName() + ")");
    }
    
    public void visitWasNotifiedTestExp (WasNotifiedTestExp predicate) {
        out_.print("wasNotified(" + predicate.getLock().getName() + ")");
    }
    
    public void visitLockAction (LockAction action) {
        out_.print("lock(" + action.getLock().getName() + ");");
    }
    
    public void visitNotifyAction (NotifyAction action) {
        out_.print("notify(" + action.getLock().getName() + ");");
    }
    
    public void visitNotifyAllAction (NotifyAllAction action) {
        out_.print("notifyAll(" + action.getLock().getName() + ");");
    }
    
    public void visitUnlockAction (UnlockAction action) {
        out_.print("unlock(" + action.getLock().getName() + ");");
    }
    
    public void visitUnwaitAction (UnwaitAction action) {
        out_.print("unwait(" + action.getLock().getName() + ");");
    }
    
    public void visitWaitAction (WaitAction action) {
        out_.print("wait(" + action.getLock().getName() + ");");
    }
    
}
