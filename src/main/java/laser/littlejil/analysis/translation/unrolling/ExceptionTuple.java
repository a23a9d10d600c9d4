/*
 * A hash set of exception instances forming one group that occur together, able to list every
 * subset of itself.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExceptionTuple extends HashSet<ExceptionInstance> {
  private static final long serialVersionUID = 1L;
  
  public ExceptionTuple()
  {
    super();
  }
  
  public ExceptionTuple(ExceptionTuple tuple)
  {
    super(tuple);
  }
  
  /**
   * Builds the power set by doubling: each element is added to a copy of every subset found so
   * far. So {a, b} yields {}, {a}, {b}, {a,b}, and n elements give 2^n tuples.
   */
  public List<ExceptionTuple> getSubSets()
  {
    Object[] elements = toArray();
    List<ExceptionTuple> subsets = new ArrayList<ExceptionTuple>();
    subsets.add(new ExceptionTuple());
    for (int j = 0; j < elements.length; j++)
    {
      List<ExceptionTuple> tmpsets = new ArrayList<ExceptionTuple>();
      for (int k = 0; k < subsets.size(); k++)
      {
        ExceptionTuple tmp = new ExceptionTuple(subsets.get(k));
        tmp.add((ExceptionInstance) elements[j]);
        tmpsets.add(tmp);
      }
      subsets.addAll(tmpsets);
    }
    return subsets;
  }
}
