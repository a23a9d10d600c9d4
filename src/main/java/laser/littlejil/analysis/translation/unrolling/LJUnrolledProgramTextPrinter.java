/*
 * Prints an unrolled program as an indented text tree, starting from the root step instance and
 * descending into handler steps, prerequisites, postrequisites and substeps one level deeper each
 * time. The visited set is reset in the public entry point. A step met a second time is then
 * printed as a one-line reference by UID instead of a full block. For each exception of a step, it
 * looks up the binding in the parent's handler map for that step and shows the handler's badge or
 * RETHROWN.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.StepKind;

public class LJUnrolledProgramTextPrinter 
{
	private Set<IStepInstance> visited_;
	
	public void print(ILJUnrolledProgram ljProgram, PrintWriter out)
	{
		visited_ = new HashSet<IStepInstance>();
		
		print(ljProgram.getRootStepInstance(), 0, out);
		
		out.close();
	}
	
	/**
	 * If the file cannot be opened, the stack trace is printed and nothing is written.
	 */
	public void print(ILJUnrolledProgram ljProgram, String fileName)
	{
		PrintWriter out = null;
		try{
			out = new PrintWriter(fileName);
			print(ljProgram, out);			
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Five spaces per level, so level 2 gives ten spaces; attribute lines inside a block add two
	 * more.
	 */
	private String space(int num)
	{
		String s = "";
		for(int i=0;i<num;i++)
		{
			s += "     ";
		}
		return s;
	}
	
	/**
	 * Must be reached through print(ljProgram, out), because visited_ is only created there.
	 */
	public void print(IStepInstance stepInst, int ident, PrintWriter out)
	{
		if(stepInst == null) return;
		
		String space = space(ident);
		
		if(visited_.contains(stepInst))
		{
			out.println(space + stepInst.getStepName() + " (level " + ident + ") {" + "reference: " + stepInst.getUID() + "}");
			return;
		}else
		{
			visited_.add(stepInst);
		}
		
		out.println(space + stepInst.getStepName() + " (level " + ident + ") {");
		space += "  ";
		
		
		out.println(space + "* step id: " + stepInst.getUID());
		
		if(stepInst.getParent()!= null)
			out.println(space + "* parent name: " + stepInst.getParent().getUID());
		
		
		out.println(space + "* inlined: "  + stepInst.isInlined());
		
		out.println(space + "* sequencing: " + stepInst.getStepKind());
		
		out.println(space + "* channels:" +  stepInst.getChannelInsts());
		
		out.println(space + "* sub type: " + stepInst.getChildType());
		
		out.println(space + "* rethrown exceptions:");
		
		for(ExceptionInstance be : stepInst.getAllExceptions())
		{
			out.print(space + "  " + be + " reserved=" + be.isReserved() + ": " );
			
			// A root step has no parent to hold a handler map, so each of its exceptions is shown
			// as rethrown.
			if(stepInst.getParent() == null) //TODO need more thinking on this case.
			{
				out.println(" (RETHROWN) ");
				continue;
			}
			
			ExceptionHandlerMap hm = stepInst.getParent().getExceptionConfig().getHandlerMap(stepInst);
			
			if(hm == null) //TODO need more thinking on this case.
			{
				out.println(" (RETHROWN) ");
				continue;
			}
			
			// A null binding means the parent has no handler for this exception, so it is shown as
			// RETHROWN.
			ExceptionBinding handler = hm.get(be);	
			
			String flow = "";
			if(handler !=null)
				flow += handler.getBadge() ;
			else 
				flow += "RETHROWN";
			
			out.print(" (" + flow + ") [");
			
			//recursively print handler step.
			if(handler != null && handler.getHandlerStep() != null)
			{
				out.println();
				print(handler.getHandlerStep(), ident + 1, out);
			}
			
			out.println(space + "  ]");
		}
		
		
		out.println(space);
		
		//pre requisite
		if(stepInst.getPreRequisite()!= null)
		{
			out.println(space + "* pre requisite:");
			print(stepInst.getPreRequisite(),ident + 1, out);
		}
		
		//post requisite:
		if(stepInst.getPostRequisite() !=null)
		{
			out.println(space + "* post requisite:");
			print(stepInst.getPostRequisite(), ident + 1, out);
		}
		
		if(stepInst.getStepKind() != StepKind.LEAF )
		{
			out.println(space + "* sub steps:");
			
			for(int i=0;i<stepInst.getSubSteps().size();i++)
			{
				print(stepInst.getSubSteps().get(i),ident + 1, out);
			}		
			
		}

		out.println(space + "}");
	}
}
