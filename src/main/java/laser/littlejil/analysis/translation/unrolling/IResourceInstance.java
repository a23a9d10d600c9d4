/*
 * Marker type for resource artifacts, adding nothing beyond the artifact accessors.
 */
package laser.littlejil.analysis.translation.unrolling;

public interface IResourceInstance extends IArtifactInstance {
  
}
