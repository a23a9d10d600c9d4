package laser.littlejil.analysis.translation.adapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * The base class for traversal of the program tree
 *
 */
public abstract class AbstractLJProgramVisitor {
  public AbstractLJProgramVisitor(ILJProgram ljProgram){
    ljProgram_ = ljProgram;
    context_ = new Stack<ILJStep>();
    visited_ = new HashSet<ILJStep>();
    revisit_ = false;
  }
  
  public ILJProgram visit(){
    init();
    visit(ljProgram_.getRootStep());
    wrapUp();
    return ljProgram_;
  }
  
  /**
   * Subclasses could override to do extra initial work
   */
  protected void init(){}
  
  
  /**
   * With revisit_ false, a step reachable from several parents is processed only once. context_
   * holds the path from the root, and its top is the current step during preProcess and
   * postProcess.
   */
  private ILJStep visit(ILJStep step){
	// A missing prerequisite or postrequisite arrives here as null and is skipped.
	if(step==null) // in case there is no pre/post requisite 
	  return null;
	
	if(revisit_==false){
	  if(visited_.contains(step)){
		return step;
	  }else{
		visited_.add(step);
	  }
	}
	
	context_.push(step);
	
	preProcess(step);
	    
	// Children are visited in this order: prerequisite, postrequisite, handlers, then substeps,
	// all between preProcess and postProcess.
	visitRequisites(step);
	visitHandlers(step);
	visitSubSteps(step);
		
	postProcess(step);
	    
	context_.pop();
	return step;
  }
  
  private void visitRequisites(ILJStep step){
	visit(step.getPrerequisite());
	visit(step.getPostrequisite());
  }
	
  private void visitHandlers(ILJStep step){
	List<ILJStep> hdlrs = step.getAllHandlerSteps();
	for(ILJStep hdlr: hdlrs)
	   visit(hdlr);
  }
    
  private void visitSubSteps(ILJStep step){
	if(step.isLeaf())
	  return;
	
	List<ILJStep> substeps = step.substeps();
    for(int i=0;i<substeps.size();i++)
        visit(substeps.get(i));
  }
  
  /**
   * Subclasses should implement their own pre-visitation processing
   * @param step the step in question
   */
  protected void preProcess(ILJStep step){}
  
  /**
   * Subclasses should implement their own post-visitation processing 
   * @param step the step in question
   */
  protected void postProcess(ILJStep step){}
  
  /**
   * Subclasses could override to do extra work once visitation is over
   */
  protected void wrapUp(){}

  protected ILJProgram ljProgram_;
  protected Stack<ILJStep> context_;
  protected Set<ILJStep> visited_;
  protected boolean revisit_;
}
