package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * A Little-JIL step as the translator sees it, whatever library it was read with.
 */
public interface ILJStep extends Serializable {
  public String getStepName();
  public StepKind getStepKind();
  public List<IExceptionDecl> getAllExceptionDecls();
  public List<IParameterDecl> getParameters();
  public List<IParameterBinding> parameterBindings();
  public ILJStep getPrerequisite();
  public ILJStep getPostrequisite();
  public List<ILJStep> substeps();
  public List<ILJStep> getAllHandlerSteps();
  public int getLowerBound();
  public int getUpperBound();
  public boolean isUnbounded();
  public boolean isLeaf();
  public boolean isChoice();
  public boolean isParallel();
  public boolean isTry();
  public IHandlerBinding getHandlerBinding(IExceptionDecl exception);
  public boolean couldThrowNoMoreAlternativesException();
  /**
   * @return the cardinality predicate, or null when the step has none
   */
  public String getPredicateExpr();
  public List<IChannelDecl> getChanneDecls();
  public List<IChannelBinding> getChannelBindings();
  public List<IConstantBinding> getConstantBindings();
}
