/*
 * Wraps a step and fills each cached field lazily: a getter calls the matching abstract adapt
 * method when the field is still null (or -1 for the bounds), and the subclass's adapt method
 * stores the value. An adapt method that leaves a field null is called again on every access.
 * Handler lookups may append rethrow bindings to the cached handler list, so later calls see them.
 */
package laser.littlejil.analysis.translation.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulate a little jil step and provide access primitives for translator.
 * Subclasses implement the adapt methods to collect the step from their own data structure 
 */
public abstract class AbstractStepAdapter implements ILJStep{

  public String getStepName(){
    if(stepName_==null)
      adaptStepName();
        
    return stepName_;
  }
  
  public StepKind getStepKind(){
    if(stepKind_==null)
      adaptStepKind();
    return stepKind_;
  }
  
  public List<IExceptionDecl> getAllExceptionDecls(){
    if(exceptions_==null)
	  adaptExceptionDecls();
    return exceptions_;
  }
  
  public List<IParameterDecl> getParameters(){
    if(parameterDecls_==null)
      adaptParameterDecls();
    return parameterDecls_;
  }
      
  public List<IParameterBinding> parameterBindings()
  {
    if(parameterBindings_==null)
      adaptParameterBindings();
    return parameterBindings_;
  }
  
  public ILJStep getPrerequisite(){
	if(preRequisite_==null)
	  adaptPrerequisite();
    return preRequisite_;
  }
  
  public ILJStep getPostrequisite(){
	if(postRequisite_==null)
	  adaptPostrequisite();
    return postRequisite_;
  }
  
  public List<ILJStep> substeps() {
	if(substeps_==null)
	  adaptSubsteps();
    return substeps_;
  }
  
  /**
   * -1 marks a bound not yet adapted; an int field starts at 0, so a subclass must set lowerBound_
   * and upperBound_ to -1 for the adapt methods to run.
   */
  public int getLowerBound(){
    if(lowerBound_==-1)
      adaptLowerBound();
    return lowerBound_;
  }
  
  public int getUpperBound(){
	if(upperBound_==-1)
	  adaptUpperBound();
    return upperBound_;
  }
  
  public List<IHandlerBinding> getHandlerBindings(){
    if(handlerBindings_==null)
      adaptHandlerBindings();
    return handlerBindings_;
  }
  
  /**
   * Builds a new list on each call, skipping bindings whose handler step is null.
   */
  public List<ILJStep> getAllHandlerSteps(){
    List<ILJStep> ret = new ArrayList<ILJStep>();
    for(IHandlerBinding exd:this.getHandlerBindings()){
	  if(exd.getHandlerStep()!=null){
	    ret.add(exd.getHandlerStep());
	  }
    }
    return ret;
  }

  /**
   * When no binding matches, a rethrow binding is created and appended to the cached list, so the
   * list from adaptHandlerBindings must accept additions and a later lookup for the same exception
   * can find it.
   */
  public IHandlerBinding getHandlerBinding(IExceptionDecl exception){
    IHandlerBinding hb = this.getMatchHandlerBinding(exception);
    if(hb==null){
      hb = createRethrownHandlerBinding(exception);
      this.getHandlerBindings().add(hb);
    }
    return hb;
  }
  
  protected abstract IHandlerBinding createRethrownHandlerBinding(IExceptionDecl exception);
  
  /**
   * The first binding in list order that can handle the exception wins.
   */
  protected IHandlerBinding getMatchHandlerBinding(IExceptionDecl exception){
	for(IHandlerBinding hb : getHandlerBindings()){
	  if(hb.canHandle(exception)){
		return hb;
	  }
	}
	return null;
  }
  
  
  public List<IParameterDecl> getAllInParameterDecls(){
	List<IParameterDecl> ins = new ArrayList<IParameterDecl>();
	for(IParameterDecl p : getParameters()){
	  if(p.isIn())
		ins.add(p);
	}
	return ins;
  }
  
  /**
   * Returns the first declaration with an equal name, or null when none matches.
   */
  public final IParameterDecl getParameterDeclByName(String name){
	for(IParameterDecl p: this.getParameters()){
	  if(p.getName().equals(name))
		return p;
	}
	return null;
  }
  
  protected List<IHandlerBinding> handlerBindings_;
  protected List<IExceptionDecl> exceptions_;
  protected List<IParameterBinding> parameterBindings_;
  protected List<IParameterDecl> parameterDecls_;
  protected ILJStep preRequisite_;
  protected ILJStep postRequisite_;
  protected List<ILJStep> substeps_;
  
  protected String stepName_;
  protected StepKind stepKind_;
  
  protected int lowerBound_;
  protected int upperBound_;
  
  
  /**
   * A try step can throw it only if every substep has a predicate, has lower bound 0, or throws an
   * exception that this step continues past; for example, one substep without a predicate, with
   * lower bound 1 and no CONTINUE handling makes the result false. A choice step can throw it as
   * soon as one substep throws an exception that is handled with CONTINUE. Every other step kind
   * returns false.
   */
  public boolean couldThrowNoMoreAlternativesException(){
	if(!isTry() && !isChoice())
	  return false;
	
	if(isTry()){
	  List<ILJStep> sbs = this.substeps();
	  for(int i=0;i<sbs.size();i++){
    	ILJStep ss = sbs.get(i);
    	if(ss.getPredicateExpr()==null
    			&& ss.getLowerBound()>0 && !throwsContinueException(ss))
    		return false;
	  }
	  return true;
	}else{ //isChoice()
	  List<ILJStep> sbs = this.substeps();
	  for(int i=0;i<sbs.size();i++){
    	ILJStep ss = sbs.get(i);
    	if(throwsContinueException(ss))
    		return true;
	  }
	  return false;
	}
  }
  
  /**
   * Uses getHandlerBinding, so checking a substep may add rethrow bindings to this step.
   */
  private boolean throwsContinueException(ILJStep substep){
	for(IExceptionDecl exception:substep.getAllExceptionDecls()){
      IHandlerBinding hb = getHandlerBinding(exception);
      if(hb.getCtrlFlowBadge()==ControlFlowBadge.CONTINUE)
        return true;
	}
	return false;
  }

  public boolean isChoice(){
	if(getStepKind()==StepKind.CHOICE)
	  return true;
	return false;
  }
  
  public boolean isLeaf(){
    if(getStepKind()==StepKind.LEAF)
      return true;
    return false;
  }

  public boolean isParallel(){
    if(getStepKind()==StepKind.PARALLEL)
      return true;
    return false;
  }
  
  public boolean isSequential(){
    if(getStepKind()==StepKind.SEQUENTIAL)
      return true;
    return false;
  }
  
  public boolean isTry(){
	if(getStepKind()==StepKind.TRY)
	  return true;
	return false;
  }

	
  protected abstract void adaptStepName();
  protected abstract void adaptStepKind();
  protected abstract void adaptExceptionDecls();
  protected abstract void adaptHandlerBindings();
  protected abstract void adaptParameterDecls();
  protected abstract void adaptParameterBindings();
  protected abstract void adaptPrerequisite();
  protected abstract void adaptPostrequisite();
  protected abstract void adaptSubsteps();
  protected abstract void adaptLowerBound();
  protected abstract void adaptUpperBound();
	
  /**
   * May trigger adaptStepName on first use.
   */
  @Override
  public String toString(){
	return getStepName();
  }

  
  
  private static final long serialVersionUID = 1L;

}
