/*
 * An artifact instance backed by a channel declaration.
 */
package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.IChannelDecl;

public interface IChannelInstance extends IArtifactInstance {

  IChannelDecl getChannelDecl();

}
