// Stand-in for the host program's API (com.ghc.*): the host's config that is kept as XML.
package com.ghc.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values and children in insertion order. As XML: {@code <config name="n"><value name="k">v</value><config .../></config>}.
 */
public class SimpleXMLConfig implements Config {
    private String name;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<Config> children = new ArrayList<>();

    public SimpleXMLConfig() {
        this("config");
    }

    public SimpleXMLConfig(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getString(String key) {
        return values.get(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(values.get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    @Override
    public void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public void set(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    @Override
    public void set(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }

    @Override
    public void set(String key, Object value) {
        set(key, value == null ? null : String.valueOf(value));
    }

    @Override
    public Set<String> getParameters_keySet() {
        return values.keySet();
    }

    @Override
    public Config getChild(String childName) {
        for (Config child : children) {
            if (childName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public List<Config> getChildren() {
        return children;
    }

    @Override
    public void addChild(Config child) {
        children.add(child);
    }

    @Override
    public Config createNew() {
        return new SimpleXMLConfig();
    }

    @Override
    public Config createNew(String childName) {
        return new SimpleXMLConfig(childName);
    }

    @Override
    public void clear() {
        values.clear();
        children.clear();
    }

    @Override
    public SimpleXMLConfig clone() {
        return fromXML(toXML());
    }

    public String toXML() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(write(doc, this));
            StringWriter out = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SimpleXMLConfig fromXML(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new StringReader(xml)));
            return read(doc.getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a config: " + e.getMessage(), e);
        }
    }

    private static Element write(Document doc, Config config) {
        Element element = doc.createElement("config");
        element.setAttribute("name", config.getName() == null ? "" : config.getName());
        for (String key : config.getParameters_keySet()) {
            Element value = doc.createElement("value");
            value.setAttribute("name", key);
            value.setTextContent(config.getString(key));
            element.appendChild(value);
        }
        for (Config child : config.getChildren()) {
            element.appendChild(write(doc, child));
        }
        return element;
    }

    private static SimpleXMLConfig read(Element element) {
        SimpleXMLConfig config = new SimpleXMLConfig(element.getAttribute("name"));
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element e = (Element) node;
                if ("value".equals(e.getTagName())) {
                    config.set(e.getAttribute("name"), e.getTextContent());
                } else {
                    config.addChild(read(e));
                }
            }
        }
        return config;
    }

    @Override
    public String toString() {
        return toXML();
    }
}
