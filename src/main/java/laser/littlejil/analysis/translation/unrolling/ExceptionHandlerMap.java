/*
 * Keeps one exception binding per exception instance, so adding an existing key replaces the
 * earlier binding. Queries filter the keys by badge, find a binding by its handler step, combine
 * the badges of a list, and build the exceptions that handler steps may raise for each tuple of a
 * combination. Lookups by exception expect every queried exception to have an entry; a missing one
 * yields a null binding.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;

/**
 * Maps exception instances to the bindings that handle them.
 */
public class ExceptionHandlerMap implements Serializable {
  private static final long serialVersionUID = 1L;

  private HashMap<ExceptionInstance, ExceptionBinding> map_;

  public ExceptionHandlerMap() {
    map_ = new HashMap<ExceptionInstance, ExceptionBinding>();
  }

  @Override
  public ExceptionHandlerMap clone() {
    // Each binding goes through the copy constructor, so replacing a badge or handler step on the
    // clone's bindings does not touch this map's bindings. The exception keys and the objects the
    // bindings point to stay shared.
    ExceptionHandlerMap copy = new ExceptionHandlerMap();
    Iterator<ExceptionInstance> it = map_.keySet().iterator();
    while (it.hasNext()) {
      ExceptionInstance e = it.next();
      ExceptionBinding eb = map_.get(e);
      assert (eb != null);
      copy.add(e, new ExceptionBinding(eb));
    }
    return copy;
  }

  /**
   * Collects every mapped exception whose binding's badge is anything other than RETHROW, in the
   * hash map's iteration order.
   */
  public List<ExceptionInstance> nonRethrownExceptions() {
    List<ExceptionInstance> handled = new ArrayList<ExceptionInstance>();
    for (ExceptionInstance e : this.getAllExceptions()) {
      ExceptionBinding eb = this.get(e);
      if (eb.getBadge() != ControlFlowBadge.RETHROW) {
        handled.add(e);
      }
    }
    return handled;
  }

  public void add(ExceptionInstance exception, ExceptionBinding handler) {
    map_.put(exception, handler);
  }

  public ExceptionBinding get(ExceptionInstance exception) {
    return map_.get(exception);
  }

  public void remove(ExceptionInstance exception) {
    map_.remove(exception);
  }

  public void clear() {
    map_.clear();
  }

  /**
   * Returns the map's live view, so removing through it changes this map.
   */
  public Collection<ExceptionBinding> getAllExceptionBindings() {
    return map_.values();
  }

  /**
   * Returns the live key view, so removing through it changes this map.
   */
  public Collection<ExceptionInstance> getAllExceptions() {
    return map_.keySet();
  }

  public boolean containHandlerStep(IStepInstance stepInst) {
    if ((getExceptionBinding(stepInst)) != null)
      return true;
    return false;
  }

  /**
   * Scans linearly and compares handler steps by reference, not by equals. If several bindings
   * share the step, the one the hash map yields first is returned; null means none matched.
   */
  public ExceptionBinding getExceptionBinding(IStepInstance stepInst) {
    Iterator<ExceptionBinding> it = map_.values().iterator();
    while (it.hasNext()) {
      ExceptionBinding eb = it.next();
      if (eb.getHandlerStep() == stepInst) {
        return eb;
      }
    }
    return null;
  }

  /**
   * For each tuple, multiplies together the exception combinations of the handler steps bound to
   * that tuple's exceptions, then unions the per-tuple products. Example: tuple {e1, e2} whose
   * handlers throw {{a}} and {{b},{c}} gives {{a,b},{a,c}}. Bindings with no handler step are
   * skipped, and a tuple with none contributes nothing.
   */
  public ExceptionCombination handlerStepsEcProduct(ExceptionCombination sec) {
    ExceptionCombination ec = new ExceptionCombination();
    Set<ExceptionTuple> tuples = sec.getTuples();
    Iterator<ExceptionTuple> it = tuples.iterator();
    while (it.hasNext()) {
      ExceptionCombination tec = new ExceptionCombination();
      Iterator<ExceptionInstance> itt = it.next().iterator();
      while (itt.hasNext()) {
        ExceptionBinding eb = map_.get(itt.next());
        assert eb != null;
        if (eb.getHandlerStep() != null)
          tec.productWith(eb.getHandlerStep().getExceptionConfig().getExceptionCombination());
      }
      ec.unoinWith(tec);
    }
    return ec;
  }

  /**
   * Starts from COMPLETE and replaces the running badge whenever a binding's badge overrules it,
   * so an empty list yields COMPLETE. Every listed exception needs a binding in this map.
   */
  public ControlFlowBadge getBadge(List<ExceptionInstance> exs) {
    ControlFlowBadge badge = ControlFlowBadge.COMPLETE;
    for (ExceptionInstance e : exs) {
      ExceptionBinding eb = map_.get(e);
      if (eb.getBadge().overrule(badge)) {
        badge = eb.getBadge();
      }
    }
    return badge;
  }

  /**
   * Keeps the listed exceptions, in order, whose binding carries RETHROW. As with getBadge, each
   * one needs a binding.
   */
  public List<ExceptionInstance> getRethrownExceptions(List<ExceptionInstance> exs) {
    List<ExceptionInstance> rethrowExs = new ArrayList<ExceptionInstance>();
    for (ExceptionInstance e : exs) {
      ExceptionBinding eb = map_.get(e);
      if (eb.getBadge() == ControlFlowBadge.RETHROW) {
        rethrowExs.add(e);
      }
    }
    return rethrowExs;
  }
}
