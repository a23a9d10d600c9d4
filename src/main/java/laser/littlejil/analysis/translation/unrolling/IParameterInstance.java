/*
 * A parameter artifact with in/out flags and a mode; the constants name in, out, in-out and local.
 */
package laser.littlejil.analysis.translation.unrolling;

public interface IParameterInstance extends IArtifactInstance {
  
  int IN_PARAMETER = 0;
  int OUT_PARAMETER = 1;
  int IN_OUT_PARAMETER = 2;
  int LOCAL_PARAMETER = 3;

  boolean isIn();
  
  boolean isOut();
  
  int getMode();
}
