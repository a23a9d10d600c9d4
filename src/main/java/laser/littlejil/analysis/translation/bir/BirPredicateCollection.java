/*
 * Keeps predicates keyed by label in insertion order, and merges any predicate whose label is
 * already present into the stored one. Adding by label and location also appends a print action
 * carrying "event: " plus the label to each transition that leaves that location at the time of
 * the call. It does this only when the predicate is new or its addLocation reports true.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BirPredicateCollection
{
  private Map<String, BirPredicate> map_ = new LinkedHashMap<String, BirPredicate>();

  public BirPredicateCollection()
  {
  }

  /**
   * Transitions added to loc after this call get no print action, so the location should already
   * have its outgoing transitions.
   */
  public void addPredicate(String label, BirLocation loc)
  {
    BirPredicate old = map_.get(label);
    if (old == null)
    {
      BirPredicate p = new BirPredicate(label, loc);
      map_.put(label, p);
      insertPrintAction(label, loc);
    }
    else if (old.addLocation(loc))
      insertPrintAction(label, loc);
  }

  public void addPredicate(BirPredicate pred)
  {
    BirPredicate old = map_.get(pred.getLabel());
    if (old == null)
    {
      map_.put(pred.getLabel(), pred);
    }
    else
    {
      old.merge(pred);
    }
  }

  public void merge(BirPredicateCollection collection)
  {
    for (Iterator<BirPredicate> it = collection.getAllPredicates().iterator(); it.hasNext();)
    {
      BirPredicate p = it.next();
      addPredicate(p);
    }
  }
  
  public Collection<BirPredicate> getAllPredicates()
  {
    return map_.values();
  }

  public Collection<String> getAllLabels()
  {
    return map_.keySet();
  }
  
  public boolean isEmpty()
  {
    return map_.isEmpty();
  }
  
  private void insertPrintAction(String label, BirLocation loc)
  {
    List<BirTransition> trans = loc.getTransitions();
    for (int i = 0; i < trans.size(); i++)
    {
      trans.get(i).addAction(new PrintAction("event: " + label));
    }
  }
}
