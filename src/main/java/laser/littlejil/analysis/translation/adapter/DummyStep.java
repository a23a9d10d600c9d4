/*
 * Acts as a handler step that does nothing: every query answers as a leaf that runs exactly once
 * and has no substeps, handlers, parameters, bindings, exceptions, channels, predicate or
 * prerequisites. The translator can then treat it like any other leaf.
 */
package laser.littlejil.analysis.translation.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The handler step of a binding that has none (the exception is rethrown): a leaf that declares,
 * binds and handles nothing.
 */
public class DummyStep implements ILJStep {

  public String getStepName(){
    return "DummyStep";
  }

  public StepKind getStepKind(){
    return StepKind.LEAF;
  }

  /**
   * Each list getter builds a new empty list on every call, so a caller that adds to one result
   * changes no later result.
   */
  public List<IExceptionDecl> getAllExceptionDecls(){
    return new ArrayList<IExceptionDecl>();
  }

  public List<IParameterDecl> getParameters(){
    return new ArrayList<IParameterDecl>();
  }

  public List<IParameterBinding> parameterBindings(){
    return new ArrayList<IParameterBinding>();
  }

  /**
   * Null, not a step, means there is no prerequisite; getPostrequisite keeps the same rule.
   */
  public ILJStep getPrerequisite(){
    return null;
  }

  public ILJStep getPostrequisite(){
    return null;
  }

  public List<ILJStep> substeps(){
    return new ArrayList<ILJStep>();
  }

  public List<ILJStep> getAllHandlerSteps(){
    return new ArrayList<ILJStep>();
  }

  /**
   * A lower and an upper bound of 1, with isUnbounded false, give exactly one run of the step.
   */
  public int getLowerBound(){
    return 1;
  }

  public int getUpperBound(){
    return 1;
  }

  public boolean isUnbounded(){
    return false;
  }

  public boolean isLeaf(){
    return true;
  }

  public boolean isChoice(){
    return false;
  }

  public boolean isParallel(){
    return false;
  }

  public boolean isTry(){
    return false;
  }

  /**
   * A leaf has no substeps whose exceptions it could handle.
   */
  public IHandlerBinding getHandlerBinding(IExceptionDecl exception){
    return null;
  }

  public boolean couldThrowNoMoreAlternativesException(){
    return false;
  }

  /**
   * Null follows the interface's rule for a step without a cardinality predicate.
   */
  public String getPredicateExpr(){
    return null;
  }

  public List<IChannelDecl> getChanneDecls(){
    return new ArrayList<IChannelDecl>();
  }

  public List<IChannelBinding> getChannelBindings(){
    return new ArrayList<IChannelBinding>();
  }

  public List<IConstantBinding> getConstantBindings(){
    return new ArrayList<IConstantBinding>();
  }

  /**
   * Fixed because ILJStep extends Serializable.
   */
  private static final long serialVersionUID = 1L;
}
