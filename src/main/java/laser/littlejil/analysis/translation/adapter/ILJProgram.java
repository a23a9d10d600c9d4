package laser.littlejil.analysis.translation.adapter;

import java.io.Serializable;

/**
 * A Little-JIL process as the translator sees it: the root step of its step tree.
 */
public interface ILJProgram extends Serializable {
  public ILJStep getRootStep();
}
