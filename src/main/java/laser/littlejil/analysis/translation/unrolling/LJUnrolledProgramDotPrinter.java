package laser.littlejil.analysis.translation.unrolling;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.StepKind;

public class LJUnrolledProgramDotPrinter {
	private Set<IStepInstance>		visited;

	public void toDot(ILJUnrolledProgram ljProgram, PrintWriter out) {

		this.visited = new HashSet<IStepInstance>();
		out.println("digraph  " + ljProgram.getRootStepInstance().getUID() + " {");
		out.println("node [shape=box];");

		print(out, ljProgram.getRootStepInstance());

		out.println("}");
		out.close();
	}

	private void print(PrintWriter out, IStepInstance stepInst) {
		// The check comes before any output, so a step reached from two parents gets an edge from
		// each of them but its own edges only once.
		if (visited.contains(stepInst))
			return;
		else
			visited.add(stepInst);

		// handler steps
		Iterator<ExceptionBinding> it = stepInst.getExceptionConfig().getAllExceptionBindings().iterator();
		while (it.hasNext()) {
			ExceptionBinding handler = it.next();
			if (handler != null && handler.getHandlerStep() != null) {
				out.println(getLabel(stepInst) + " -> " + getLabel(handler.getHandlerStep()) + " [label=\"HANDLER\", color=crimson];");
				print(out, handler.getHandlerStep());
			}
		}

		// pre requisite
		if (stepInst.getPreRequisite() != null) {
			out.println(getLabel(stepInst) + " -> " + getLabel(stepInst.getPreRequisite()) + " [label=\"PRE\", color=green];");
			print(out, stepInst.getPreRequisite());
		}

		// post requisite:
		if (stepInst.getPostRequisite() != null) {
			out.println(getLabel(stepInst) + " -> " + getLabel(stepInst.getPostRequisite()) + " [label=\"POST\", color=cyan];");
			print(out, stepInst.getPostRequisite());
		}

		// Leaf steps emit no SUB edges, and null substeps are skipped.
		if (stepInst.getStepKind() != StepKind.LEAF) {
			for (int i = 0; i < stepInst.getSubSteps().size(); i++) {
				IStepInstance ss = stepInst.getSubSteps().get(i);
				if (ss != null) {
					out.println(getLabel(stepInst) + " -> " + getLabel(ss) + " [label=\"SUB\"];");
					print(out, ss);
				}
			}

			return;
		}

	}

	/**
	 * The label doubles as the DOT node id, so two instances with the same UID and kind are drawn
	 * as one node.
	 */
	private String getLabel(IStepInstance stepInst) {
		return "\"" + stepInst.getUID() + " (" + stepInst.getStepKind() + ")" + "\"";
	}

}
