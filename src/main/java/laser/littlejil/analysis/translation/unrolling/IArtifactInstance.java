/*
 * Shared accessors for unrolled artifacts: name, type name and owning step instance.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

public interface IArtifactInstance extends Serializable, IUnrolledProgramElement {

  String getName();
  
  String getTypeName();

  IStepInstance getStepInstance();
}
