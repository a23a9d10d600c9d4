/*
 * String helpers for building identifiers and fixed-width text: character filtering, splitting at
 * a separator, right-padding, and stripping the directory and extension from a path.
 */
package laser.littlejil.analysis.translation.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NameUtils
{
    /**
     * Every character outside ASCII 0-9, a-z and A-Z becomes cNew, and the length is kept: "Do
     * Task!" becomes "Do_Task_".
     */
    public static String filterName(String name, char cNew)
    {
        StringBuffer fname = new StringBuffer(name);
        for (int i = 0; i < fname.length(); i++)
        {
            char c = fname.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))
            {
                fname.setCharAt(i, cNew);
            }
        }
        return fname.toString();
    }

    public static String filterName(String name)
    {
        return filterName(name, '_');
    }

    public static List<String> split(String s, char separator, int maxLength)
    {
        List<String> ret = new ArrayList<String>();
        while (s.length() > maxLength)
        {
            // Searches back from index maxLength-1 for the last separator, which is dropped while
            // the rest carries on. For example, split("ab cd ef", ' ', 5) cuts at index 2 to give
            // "ab", leaving "cd ef", which fits, so the result is ["ab", "cd ef"].
            int i = -1;
            for (i = maxLength - 1; i >= 0; i--)
            {
                if (s.charAt(i) == separator)
                    break;
            }
            if (i == -1 && maxLength > 0)
            {
                // no separator in range: cut at maxLength without dropping a character
                ret.add(s.substring(0, maxLength));
                s = s.substring(maxLength);
                continue;
            }
            ret.add(s.substring(0, i));
            s = s.substring(i + 1);
        }
        ret.add(s);
        return ret;
    }

    public static StringBuffer fillSpaces(String s, int maxLength)
    {
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < maxLength - s.length(); i++)
        {
            sb.append(' ');
        }
        return sb;
    }

    public static String getBaseName(String name)
    {
        File file = new File(name);
        name = file.getName();
        // Only the last dot counts: "dir/a.b.txt" gives "a.b".
        int idx = name.lastIndexOf('.');
        if (idx == -1)
            return name;
        else
            return name.substring(0, idx);
    }
}
