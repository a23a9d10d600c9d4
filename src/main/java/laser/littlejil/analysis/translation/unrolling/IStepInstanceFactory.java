package laser.littlejil.analysis.translation.unrolling;

import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.ILJStep;

/**
 * Creates and keeps track of the step instances of an unrolled program.
 * 
 */
public interface IStepInstanceFactory {

  /**
   * creates and fully initializes the step instance according to
   * the provided ILJStep step.
   * 
   * <UL>
   * <LI>creates and fully initializes bindings, channels optional, 
   * and retractabile flags.
   * <LI>The returned step can not be null.
   * <LI>The returned step will have no parent and no substeps 
   * and no exception bindings.
   * </UL>
   * 
   * @param step
   *          given step.
   * @return
   *          returns the step instance.
   */
  IStepInstance create(ILJStep step);
  
  Set<IStepInstance> getAllStepInstances();

  void remove(IStepInstance stepInst);
  
  void changeToLeaf(IStepInstance stepInst);
  
  List<IStepInstance> getStepInstances(ILJStep step);
  
  IStepInstance getStepInstByUID(String uid);
}
