/*
 * Empty marker interface that declares no methods for implementers.
 */
package laser.littlejil.analysis.translation.configuration;

public interface IEventDefinition {
}
