/*
 * Sets up the exception configuration of one given step instance.
 */
package laser.littlejil.analysis.translation.unrolling;

public interface IExceptionConfigurationCreator {
  void setupExceptionConfiguration(IStepInstance stepInstance);
}
