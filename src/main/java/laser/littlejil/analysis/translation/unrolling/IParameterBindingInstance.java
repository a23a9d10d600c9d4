/*
 * Connects a parameter declared in a parent step to one in a child step. The copy constants name
 * the directions in which data is passed.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

public interface IParameterBindingInstance extends Serializable {

  int COPY_IN = 0;
  int COPY_OUT = 1;
  int COPY_IN_AND_OUT = 2;
  
  IParameterInstance getDeclarationInParent();

  IParameterInstance getDeclarationInChild();

  boolean isPassIn();
  
  boolean isPassedOut();

  int getMode();
}
