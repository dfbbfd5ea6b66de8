// Stand-in for the host program's API (com.ghc.*): reads a schema file (.gsc). The format is XML:
// <schema name="..."> holding <scalar name type/>, <definition id name metaType> with
// <child name id metaType min max nameFixed value/> children, and <root id name/>.
package com.ghc.schema;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SchemaSourceUtils {

    private SchemaSourceUtils() {
    }

    public static Schema loadSchema(URL url) {
        try (InputStream in = url.openStream()) {
            Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Schema schema = SchemaElementFactory.createSchema();
            schema.setName(top.getAttribute("name"));
            for (Element e : elements(top, "scalar")) {
                schema.getScalars().addChild(SchemaElementFactory.createScalar(e.getAttribute("name"), e.getAttribute("type")));
            }
            for (Element e : elements(top, "definition")) {
                Definition def = SchemaElementFactory.createDefinition();
                def.setID(e.getAttribute("id"));
                def.setName(attribute(e, "name", def.getID()));
                def.setMetaType(attribute(e, "metaType", def.getID()));
                for (Element c : elements(e, "child")) {
                    AssocDef child = SchemaElementFactory.createAssocDef();
                    child.setName(c.getAttribute("name"));
                    child.setID(c.getAttribute("id"));
                    child.setMetaType(attribute(c, "metaType", child.getID()));
                    child.setMinOccurs(Integer.parseInt(attribute(c, "min", "0")));
                    child.setMaxOccurs(Integer.parseInt(attribute(c, "max", "1")));
                    child.setNameFixed(Boolean.parseBoolean(attribute(c, "nameFixed", "true")));
                    child.setValue(attribute(c, "value", null));
                    def.addChild(child);
                }
                schema.getDefinitions().addChild(def);
            }
            for (Element e : elements(top, "root")) {
                Root root = SchemaElementFactory.createRoot(e.getAttribute("id"));
                root.setName(attribute(e, "name", root.getID()));
                schema.getRoots().addChild(root);
            }
            return schema;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read schema " + url + ": " + e.getMessage(), e);
        }
    }

    private static String attribute(Element e, String name, String otherwise) {
        return e.hasAttribute(name) ? e.getAttribute(name) : otherwise;
    }

    private static Iterable<Element> elements(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        java.util.List<Element> result = new java.util.ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i).getParentNode() == parent) {
                result.add((Element) list.item(i));
            }
        }
        return result;
    }
}
