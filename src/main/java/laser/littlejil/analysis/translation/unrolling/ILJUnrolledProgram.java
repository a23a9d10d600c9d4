/*
 * Serializable view of an unrolled program: its root step, data structure map, step instances and
 * program name. It also exposes the factories that create steps and artifacts.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.Collection;

import laser.littlejil.analysis.translation.translation.DataStructureMap;

public interface ILJUnrolledProgram extends Serializable {

  IStepInstance getRootStepInstance();
  
  DataStructureMap getDataStructureMap();

  Collection<IStepInstance> getAllStepInstances();

  String getProgramName();

  /* 
   * Factories
   */
  public IStepInstanceFactory getStepInstanceFactory();
  
  public ArtifactInstanceFactory getArtifactInstanceFactory();
}
