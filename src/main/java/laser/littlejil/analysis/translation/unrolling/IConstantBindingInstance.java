/*
 * Binds a parameter instance to a constant given as a string.
 */
package laser.littlejil.analysis.translation.unrolling;

public interface IConstantBindingInstance {

  IParameterInstance getParameter();
  
  String getConstant();

}
