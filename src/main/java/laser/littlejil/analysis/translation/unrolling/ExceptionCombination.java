package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A set of exception tuples, each tuple being one possible combination of
 * exceptions that can occur together. For example, { {ex1, ex3}, {ex2, ex3} }.
 */
public class ExceptionCombination implements Serializable {
  private static final long serialVersionUID = 1L;
  protected Set<ExceptionTuple> combination_;
  protected Set<ExceptionInstance> exceptions_;

  public ExceptionCombination() {
    combination_ = new HashSet<ExceptionTuple>();
    exceptions_ = new HashSet<ExceptionInstance>();
  }

  public ExceptionCombination(ExceptionCombination src) {
    copyFrom(src);
  }

  private void copyFrom(ExceptionCombination src) {
    combination_ = new HashSet<ExceptionTuple>();
    for (ExceptionTuple tuple : src.combination_) {
      combination_.add(new ExceptionTuple(tuple));
    }
    exceptions_ = new HashSet<ExceptionInstance>();
    exceptions_.addAll(src.exceptions_);
  }

  public void addTuple(ExceptionTuple tuple) {
    combination_.add(tuple);
    exceptions_.addAll(tuple);
  }

  public Set<ExceptionTuple> getTuples() {
    return combination_;
  }

  public Collection<ExceptionInstance> getAllExceptions() {
    return new ArrayList<ExceptionInstance>(exceptions_);
  }

  public boolean contains(ExceptionInstance exceptionInst) {
    return exceptions_.contains(exceptionInst);
  }

  /**
   * removes the exceptions in exceptionInsts from every tuple and then removes
   * the tuples that are contained in another tuple.
   * 
   * @param exceptionInsts
   */
  public ExceptionCombination removeAll(List<ExceptionInstance> exceptionInsts) {
    for (ExceptionTuple tuple : combination_) {
      tuple.removeAll(exceptionInsts);
    }
    exceptions_.removeAll(exceptionInsts);
    removeDuplicatedTuples();
    return this;
  }

  public ExceptionCombination remove(ExceptionInstance exceptionInst) {
    for (ExceptionTuple tuple : combination_) {
      if (tuple.contains(exceptionInst))
        tuple.remove(exceptionInst);
    }
    exceptions_.remove(exceptionInst);

    this.removeDuplicatedTuples();
    return this;
  }

  /**
   * union this and exceptionCombination and store the result into (this) for
   * example, {ex1, ex2}|{ex2,ex3}= {ex1,ex2},{ex2,ex3}
   * 
   * @param exceptionCombination
   */
  public ExceptionCombination unoinWith(ExceptionCombination exceptionCombination) {

    for (ExceptionTuple tuple : exceptionCombination.combination_) {
      combination_.add(new ExceptionTuple(tuple));
    }
    exceptions_.addAll(exceptionCombination.exceptions_);

    this.removeDuplicatedTuples();
    return this;
  }

  /**
   * cross product of this and exceptionCombination, stored into (this): every
   * tuple of this is joined with every tuple of exceptionCombination. If one
   * side is empty, the result is the other side.
   * 
   * @param exceptionCombination
   * @return this
   */
  public ExceptionCombination productWith(ExceptionCombination exceptionCombination) {
    assert exceptionCombination != this;
    if (exceptionCombination.isEmpty())
      return this;
    if (this.isEmpty()) {
      copyFrom(exceptionCombination);
      return this;
    }

    Set<ExceptionTuple> newCombination = new HashSet<ExceptionTuple>();
    for (ExceptionTuple tuple1 : combination_) {
      for (ExceptionTuple tuple2 : exceptionCombination.combination_) {
        ExceptionTuple newTuple = new ExceptionTuple(tuple1);
        newTuple.addAll(tuple2);
        newCombination.add(newTuple);
      }
    }

    combination_.clear();
    combination_.addAll(newCombination);
    exceptions_.addAll(exceptionCombination.exceptions_);

    this.removeDuplicatedTuples();
    return this;
  }

  public boolean isEmpty() {
    return exceptions_.isEmpty();
  }

  /**
   * remove duplicated tuples and tuples contained in another tuple
   * 
   */
  private void removeDuplicatedTuples() {
    Set<ExceptionTuple> tmp = new HashSet<ExceptionTuple>();

    Iterator<ExceptionTuple> it = combination_.iterator();
    while (it.hasNext()) {
      ExceptionTuple tuple = it.next();
      boolean contained = false;
      Iterator<ExceptionTuple> it2 = tmp.iterator();
      while (it2.hasNext()) {
        ExceptionTuple tuple2 = it2.next();
        if (tuple2.containsAll(tuple)) {
          contained = true;
        } else if (tuple.containsAll(tuple2)) {
          it2.remove();
        }
      }
      if (!contained)
        tmp.add(tuple);
    }
    this.combination_ = tmp;
  }

  @Override
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("{ ");
    for (Set<ExceptionInstance> combination : combination_) {
      ret.append(" (");
      for (ExceptionInstance exceptionInst : combination) {
        ret.append(exceptionInst.toString());
        ret.append(" ");
      }
      ret.append(") ");
    }
    ret.append(" }");
    return ret.toString();
  }
}
