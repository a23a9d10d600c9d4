/*
 * Marker type for exception artifacts, adding nothing to the artifact accessors.
 */
package laser.littlejil.analysis.translation.unrolling;

public interface IExceptionInstance extends IArtifactInstance {

}
