package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.ILJStep;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.bir.BirStep;

/**
 * <ul>
 * <li>The classes deriving from this interface represent the nodes of the
 * unrolled version of a Little-JIL program.
 * <li>To get or set bindings of parameters, channels, or constants use the
 * methods <code>getParameterBindings()</code>, <code>getChannelBindings()</code>,
 * <code>getConstantBindings()</code> and their setters.
 * <li>All the getters and setters of the relation (e.g., substeps, and parent)
 * must be consistent to each other.
 * </ul>
 * 
 */
public interface IStepInstance extends Serializable, IUnrolledProgramElement {

  void setUID(String uid);
  /**
   * Returns the LJ step that is unrolled to get this instance
   * 
   * @see ILJStep
   * @return the LJ step
   */
  ILJStep getStep();

  String getStepName();
  
  /**
   * Returns the {@link StepKind}.
   * 
   * @return the step kind.
   */
  StepKind getStepKind();

  void setStepKind(StepKind stepKind);

  /**
   * Returns the {@link ChildStepType} of this step instance if it is a
   * substep.
   * 
   * @see ChildStepType
   * @return the {@link ChildStepType}.
   */
  ChildStepType getChildType();

  /**
   * Assigns the child type of a step
   * 
   * @param childType
   *          the type of the child.
   */
  void setChildType(ChildStepType childType);

  /**
   * Returns the {@link IStepInstance} that this step instance is
   * pre-requisite to; if so.
   * 
   * @return an {@link IStepInstance} or null
   */
  IStepInstance getPreRequisite();

  void setPreRequisite(IStepInstance prereq);

  /**
   * Returns the {@link IStepInstance} that this step instance is
   * post-requisite to; if so.
   * 
   * @return an {@link IStepInstance} or null
   */
  IStepInstance getPostRequisite();

  void setPostRequisite(IStepInstance postreq);

  /**
   * Returns the list of substeps instances.<p>
   * both list and its elements are not null.
   * 
   * @see IStepInstance.
   * @return the list of substeps.
   */
  List<IStepInstance> getSubSteps();

  void setSubSteps(List<IStepInstance> substeps);

  /**
   * gives access to the IStepExceptionConfig object of this step.
   * <LI>the exception config can not be null.
   * <LI>this IStepExceptionConfig object can be modified.
   * @see IStepExceptionConfig object of this step
   */
  IStepExceptionConfig getExceptionConfig();

  void setExceptionConf(IStepExceptionConfig exceptionConfig);

  /**
   * returns the a list containing all the exceptions that this step
   * can throw.
   *
   * @return a collection
   */
  Collection<ExceptionInstance> getAllExceptions();

  /**
   * returns true if this step throws <code>exceptionInst</code>.
   * 
   * @param exceptionInst
   * @return true if throw <code>exceptionInst</code>;
   * false otherwise 
   */
  boolean throwsException(ExceptionInstance exceptionInst);

  boolean isRetractable();

  boolean isRoot();

  void setRetractable(boolean retractable);

  boolean isOptional();
  
  void setOptional(boolean optional);

  int getIndex();
  /**
   * Sets a new index for this step instance.
   * 
   * @param idx
   *          new index.
   */
  void setIdx(int idx);

  /**
   * is this step a leaf step? 
   * @return returns true if it is a leaf, false otherwise.
   */
  boolean isLeaf();
  /**
   * returns the parent of this step if it is a substep of another
   * step.
   * <UL>
   * <LI> returns null if the step is a root step.
   * </UL>
   * @see IStepInstance
   * @return the parent of this instance;
   */
  IStepInstance getParent();

  /**
   * assign a parent for this step instance.
   * 
   * @param parent
   */
  void setParent(IStepInstance parent);
  /**
   * return a list of all parameters in this step.
   * 
   * @return all parameters.
   */
  Collection<IParameterInstance> getParameterInsts();

  void setParameterInsts(List<IParameterInstance> parameterInsts);
  /**
   * return the list of all in and in_out parameters. 
   * 
   * @return List<IParameterInstance>.
   */
  List<IParameterInstance> getINParameters();

  /**
   * return the list of all out and in_out parameters. 
   * 
   * @return List<IParameterInstance>.
   */
  List<IParameterInstance> getOUTParameters();
  

  IParameterInstance getParameterByName(String name);
  
  List<IParameterBindingInstance> getParameterBindings();

  void removeParameterInst(IParameterInstance parameterInst);

  void setParamaterBindings(List<IParameterBindingInstance> parameterBindings);

  /**
   * channel instances.
   * <LI> This list and its elements can not be null
   * <LI>This list can only be extended and can not be replaced by another
   * list.
   * @return <code>List<IChannelInstance></code>
   */
  List<IChannelInstance> getChannelInsts();

  void setChannelInsts(List<IChannelInstance> channelInsts);

  /**
   * channel binings.
   * <LI> This list and its elements can not be null
   * <LI>This list can only be extended and can not be replaced by another
   * list.
   * @return <code>List<IChannelBindingInstance></code>
   */
  List<IChannelBindingInstance> getChannelBindings();

  void setChannelBinding(List<IChannelBindingInstance> channelBindings);

  /**
   * constants Bindings.
   * <LI>This list and its elements can not be null
   * <LI>This list can only be extended and can not be replaced by another
   * list.
   * @return <code>List<IConstantBindingInstance></code>
   */
  List<IConstantBindingInstance> getConstantBindings();

  void setConstantBindings(List<IConstantBindingInstance> constantBinding);
  
  ILJUnrolledProgram getUnrolledLJProgram(); 

  public BirStep getBir();

  public void setBir(BirStep bir);

  public boolean isInlined();
  
  public void setInlined(boolean inlined);

}
