/*
 * Stand-in for the host's data context: XPath over the loaded input file with the JDK's
 * javax.xml.xpath. Functions: as:modconf(name) gives the <module name="..."> element,
 * node:exists(nodes) whether nodes were selected, and ecu:get(key), ecu:has(key), ecu:list(key)
 * read the <property name="..."> entries of <ecu> (a list property holds <value> elements).
 */
package dreisoft.tresos.datamodel2.api.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFunction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DCtxt {

    private static final String NAMESPACE = "urn:dctxt:";

    public final XPathAccess xpath;

    public DCtxt(Document input) {
        this.xpath = new XPathAccess(input);
    }

    /** Evaluates expressions against the input document. */
    public static final class XPathAccess {

        private final Document input;
        private final XPath xpath = XPathFactory.newInstance().newXPath();

        XPathAccess(Document input) {
            this.input = input;
            xpath.setNamespaceContext(new NamespaceContext() {
                @Override
                public String getNamespaceURI(String prefix) {
                    return NAMESPACE + prefix;
                }

                @Override
                public String getPrefix(String namespaceURI) {
                    return null;
                }

                @Override
                public Iterator<String> getPrefixes(String namespaceURI) {
                    return null;
                }
            });
            xpath.setXPathFunctionResolver((name, arity) -> function(name));
        }

        public String getValue(String expression) {
            return (String) evaluate(expression, XPathConstants.STRING);
        }

        public String[] getValues(String expression) {
            final NodeList nodes = getNodes(expression);
            final String[] values = new String[nodes.getLength()];
            for (int i = 0; i < values.length; i++) {
                values[i] = nodes.item(i).getTextContent().trim();
            }
            return values;
        }

        public boolean isTrue(String expression) {
            return (Boolean) evaluate(expression, XPathConstants.BOOLEAN);
        }

        public NodeList getNodes(String expression) {
            return (NodeList) evaluate(expression, XPathConstants.NODESET);
        }

        private Object evaluate(String expression, QName type) {
            try {
                return xpath.evaluate(expression, input, type);
            } catch (XPathExpressionException e) {
                throw new IllegalArgumentException("Cannot evaluate " + expression, e);
            }
        }

        private XPathFunction function(QName name) {
            switch (name.getNamespaceURI().substring(NAMESPACE.length()) + ":" + name.getLocalPart()) {
            case "as:modconf":
                return args -> nodes(elements("module", (String) args.get(0)));
            case "node:exists":
                return args -> ((NodeList) args.get(0)).getLength() > 0;
            case "ecu:get":
                return args -> property(args).map(p -> p.getTextContent().trim()).orElse("");
            case "ecu:has":
                return args -> property(args).isPresent();
            case "ecu:list":
                return args -> property(args).map(p -> p.getElementsByTagName("value")).orElse(nodes(List.of()));
            default:
                return null;
            }
        }

        private Optional<Element> property(List<?> args) {
            return elements("property", (String) args.get(0)).stream().findFirst();
        }

        /** The elements of the given tag whose name attribute is the given one. */
        private List<Element> elements(String tag, String name) {
            final List<Element> found = new ArrayList<>();
            final NodeList all = input.getElementsByTagName(tag);
            for (int i = 0; i < all.getLength(); i++) {
                final Element element = (Element) all.item(i);
                if (name.equals(element.getAttribute("name"))) {
                    found.add(element);
                }
            }
            return found;
        }

        private static NodeList nodes(List<Element> elements) {
            return new NodeList() {
                @Override
                public Node item(int index) {
                    return index < elements.size() ? elements.get(index) : null;
                }

                @Override
                public int getLength() {
                    return elements.size();
                }
            };
        }
    }
}
