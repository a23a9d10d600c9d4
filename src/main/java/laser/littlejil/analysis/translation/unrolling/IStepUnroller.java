package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.ILJStep;
import laser.littlejil.analysis.translation.translation.TranslationException;

public interface IStepUnroller { 
  /**
   * Creates an instance of an LJ step.
   * 
   * @param step The LJ step to make unroll.
   * 
   * @return The created instance of the LJ step.
   * @throws TranslationException 
   */
  IStepInstance unroll(ILJStep step) throws TranslationException;
}
