/*
 * Maps each key to a list of its values, kept in insertion order with duplicates allowed. add
 * creates the list on first use; removeValue drops the first equal value but leaves an emptied
 * list mapped.
 */
package laser.littlejil.analysis.translation.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultipleMap<Tk, Tv> extends HashMap<Tk, List<Tv>>
{
    private static final long serialVersionUID = 1L;

    public void add(Tk key, Tv value)
    {
        List<Tv> values = this.get(key);
        if (values == null)
        {
            values = new ArrayList<Tv>();
            this.put(key, values);
        }
        values.add(value);
    }

    public void removeValue(Tk key, Tv value)
    {
        List<Tv> values = this.get(key);
        if (values == null)
        {
            return;
        }
        values.remove(value);
    }
}
