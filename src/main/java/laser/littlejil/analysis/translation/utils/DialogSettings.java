/*
 * Keeps a tree of settings in memory and stores it as XML. Each instance owns insertion-ordered
 * maps of string items, string arrays and named subsections. save builds a DOM through write,
 * which emits a section element with item, list and nested section children, in that order, and
 * writes it indented. load parses a file, clears all three maps and rebuilds them through read,
 * which walks only direct element children. Keys and section names index maps, so a repeated key
 * or name replaces the earlier entry.
 */
package laser.littlejil.analysis.translation.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A settings document: a named section of key/value items, string arrays and subsections, kept as
 * an XML file of nested section elements.
 */
public class DialogSettings
{
    private static final String TAG_SECTION = "section";

    private static final String TAG_ITEM = "item";

    private static final String TAG_LIST = "list";

    private String name_;

    /**
     * LinkedHashMap keeps insertion order, so write emits entries in the order they were put.
     */
    private Map<String, String> items_ = new LinkedHashMap<String, String>();

    private Map<String, String[]> arrays_ = new LinkedHashMap<String, String[]>();

    private Map<String, DialogSettings> sections_ = new LinkedHashMap<String, DialogSettings>();

    public DialogSettings(String name)
    {
        name_ = name;
    }

    public String getName()
    {
        return name_;
    }

    /**
     * @return the subsection of that name, or null when there is none
     */
    public DialogSettings getSection(String name)
    {
        return sections_.get(name);
    }

    public void addSection(DialogSettings section)
    {
        // The map is keyed by the section's name, so adding a second section with the same name
        // replaces the first.
        sections_.put(section.getName(), section);
    }

    public String get(String key)
    {
        return items_.get(key);
    }

    public int getInt(String key)
    {
        // Integer.parseInt rejects both null and non-numeric text, so a missing key or a
        // non-integer value throws NumberFormatException.
        return Integer.parseInt(get(key));
    }

    public String[] getArray(String key)
    {
        return arrays_.get(key);
    }

    /**
     * @return the keys of this section's plain items, without arrays and subsections
     */
    public List<String> getAllKeys()
    {
        // The keys are returned as a copy, so changing the list leaves the section unchanged.
        return new ArrayList<String>(items_.keySet());
    }

    public void put(String key, String value)
    {
        items_.put(key, value);
    }

    public void put(String key, int value)
    {
        put(key, String.valueOf(value));
    }

    public void put(String key, String[] value)
    {
        arrays_.put(key, value);
    }

    /**
     * Replaces this section's content with the one of the file.
     */
    public void load(String fileName) throws IOException
    {
        try
        {
            // The file is parsed before the maps are cleared, so a file that fails to parse throws
            // and leaves the current content in place.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
            items_.clear();
            arrays_.clear();
            sections_.clear();
            read(doc.getDocumentElement());
        }
        catch (ParserConfigurationException | SAXException e)
        {
            // Parser-setup and XML errors are rethrown as IOException, so callers handle a single
            // exception type.
            throw new IOException(e);
        }
    }

    public void save(String fileName) throws IOException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(write(doc));
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        }
        catch (Exception e)
        {
            // Every failure, including transformer errors, is wrapped the same way as in load.
            throw new IOException(e);
        }
    }

    private void read(Element section)
    {
        NodeList children = section.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            // Skips the text and whitespace nodes that indented output places between elements.
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element e = (Element) n;
            String key = e.getAttribute("key");
            if (e.getTagName().equals(TAG_ITEM))
            {
                // An item without a value attribute loads as null; write omits the attribute for a
                // null value, so null survives a save and load.
                items_.put(key, e.hasAttribute("value") ? e.getAttribute("value") : null);
            }
            else if (e.getTagName().equals(TAG_LIST))
            {
                // getElementsByTagName searches all descendants, but a list that write produced
                // holds only flat item children, so the array keeps their order.
                NodeList values = e.getElementsByTagName(TAG_ITEM);
                String[] array = new String[values.getLength()];
                for (int j = 0; j < array.length; j++)
                    array[j] = ((Element) values.item(j)).getAttribute("value");
                arrays_.put(key, array);
            }
            else if (e.getTagName().equals(TAG_SECTION))
            {
                // Each nested section builds its own instance and reads its own subtree
                // recursively.
                DialogSettings s = new DialogSettings(e.getAttribute("name"));
                s.read(e);
                addSection(s);
            }
        }
    }

    private Element write(Document doc)
    {
        Element section = doc.createElement(TAG_SECTION);
        if (name_ != null)
            section.setAttribute("name", name_);
        for (Map.Entry<String, String> item : items_.entrySet())
        {
            Element e = doc.createElement(TAG_ITEM);
            e.setAttribute("key", item.getKey());
            if (item.getValue() != null)
                e.setAttribute("value", item.getValue());
            section.appendChild(e);
        }
        for (Map.Entry<String, String[]> array : arrays_.entrySet())
        {
            Element list = doc.createElement(TAG_LIST);
            list.setAttribute("key", array.getKey());
            for (String value : array.getValue())
            {
                Element e = doc.createElement(TAG_ITEM);
                e.setAttribute("value", value);
                list.appendChild(e);
            }
            section.appendChild(list);
        }
        // Subsections are written into the same document, so every element belongs to one owner
        // document.
        for (DialogSettings s : sections_.values())
            section.appendChild(s.write(doc));
        return section;
    }
}
