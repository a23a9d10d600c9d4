package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface IStepExceptionConfig extends Serializable {

  void clearHandlerMaps();

  void removeHandlerMap(IStepInstance stepInst);

  ExceptionHandlerMap getHandlerMap(IStepInstance stepInst);

  Collection<ExceptionHandlerMap> getAllHandlerMaps();

  ExceptionCombination getExceptionCombination();

  ExceptionCombination getSubstepsExceptionCombination();

  boolean throwsException(ExceptionInstance exceptionInst);

  /**
   * return the exception binding given a handler step.
   * 
   * @param handlerStep:
   *          an handler step
   * @return the exception binding if found otherwise null
   */
  ExceptionBinding getExcpetionBindingByHandlerStep(IStepInstance handlerStep);

  void computeRethrowExceptions();

  void setStepInstance(IStepInstance stepInst);

  List<ExceptionBinding> getAllExceptionBindings();

}
