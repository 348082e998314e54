/*
 * Stand-in for the host's system description database. One generic reader serves every system
 * description interface: an element of the input's <system> part is read through a proxy whose
 * getX() reads the attribute x (numbers, booleans, enum literals, or short names of referenced
 * objects), whose isXValid() tells whether x is set, and whose getters of another interface type
 * without such an attribute give the child element of that type, else the enclosing one.
 * An interface ISomething is held by elements named Something.
 */
package dreisoft.tresos.tresosdb.api.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DataModelAccess {

    private static final String SHORT_NAME = "shortName";

    /** Key of the element's user data that keeps its one proxy, so an object is always the same Java object. */
    private static final String PROXY = "proxy";

    private DataModelAccess() {
    }

    /** Path of the element in the input, built from the short names around it, e.g. /Transformers/E2E_P01. */
    public static String getASPath(Object element) {
        final StringBuilder path = new StringBuilder();
        for (Node node = ((Reader) Proxy.getInvocationHandler(element)).element; node instanceof Element;
                node = node.getParentNode()) {
            if (((Element) node).hasAttribute(SHORT_NAME)) {
                path.insert(0, "/" + ((Element) node).getAttribute(SHORT_NAME));
            }
        }
        return path.toString();
    }

    /** The element named after the type (ISignal: Signal) with the given short name. */
    public static Optional<Element> findElement(Node anyNode, String tag, String shortName) {
        final Document document = anyNode instanceof Document ? (Document) anyNode : anyNode.getOwnerDocument();
        return elements(document.getElementsByTagName(tag)).stream()
                .filter(e -> shortName.equals(e.getAttribute(SHORT_NAME))).findFirst();
    }

    public static <T> Optional<T> find(Node anyNode, Class<T> type, String shortName) {
        return findElement(anyNode, tag(type), shortName).map(e -> adapt(e, type));
    }

    /** The object of the given interface that reads the element. */
    public static synchronized <T> T adapt(Element element, Class<T> type) {
        if (element.getUserData(PROXY) == null) {
            element.setUserData(PROXY,
                    Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new Reader(element)), null);
        }
        return type.cast(element.getUserData(PROXY));
    }

    public static List<Element> children(Element parent, String tag) {
        final List<Element> result = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && tag.equals(child.getNodeName())) {
                result.add((Element) child);
            }
        }
        return result;
    }

    /** The first child element of the tag, if there is one. */
    public static Optional<Element> child(Element parent, String tag) {
        return children(parent, tag).stream().findFirst();
    }

    public static List<Element> elements(NodeList nodes) {
        final List<Element> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    private static String tag(Class<?> type) {
        return type.getSimpleName().substring(1);
    }

    private static final class Reader implements InvocationHandler {

        private final Element element;

        Reader(Element element) {
            this.element = element;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            final String name = method.getName();
            switch (name) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return getASPath(proxy);
            default:
                break;
            }
            if (name.startsWith("is") && name.endsWith("Valid")) {
                return element.hasAttribute(attribute(name.substring(2, name.length() - 5)));
            }
            final String attribute = attribute(name.substring(3));
            final String value = element.getAttribute(attribute).trim();
            final boolean set = element.hasAttribute(attribute);
            final Class<?> type = method.getReturnType();
            if (type == List.class) {
                final Class<?> itemType = (Class<?>) ((ParameterizedType) method.getGenericReturnType())
                        .getActualTypeArguments()[0];
                return Arrays.stream(value.split("\\s+")).filter(s -> !s.isEmpty())
                        .map(s -> find(element, itemType, s).orElse(null)).toList();
            } else if (type.isInterface()) {
                return set ? find(element, type, value).orElse(null) : related(type);
            } else if (type == long.class) {
                return set ? Long.decode(value) : 0L;
            } else if (type == boolean.class) {
                return Boolean.parseBoolean(value);
            } else if (type == long[].class) {
                return Arrays.stream(value.split("\\s+")).filter(s -> !s.isEmpty()).mapToLong(Long::decode).toArray();
            } else if (type.isEnum()) {
                return set ? enumValue(type, value) : null;
            }
            return set ? value : null;
        }

        /** The child element of the type, else the enclosing one. */
        private Object related(Class<?> type) {
            final Optional<Element> child = child(element, tag(type));
            if (child.isPresent()) {
                return adapt(child.get(), type);
            }
            for (Node node = element.getParentNode(); node instanceof Element; node = node.getParentNode()) {
                if (tag(type).equals(node.getNodeName())) {
                    return adapt((Element) node, type);
                }
            }
            return null;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private static Object enumValue(Class<?> type, String value) {
            return Enum.valueOf((Class<? extends Enum>) type, value);
        }

        private static String attribute(String property) {
            return Character.toLowerCase(property.charAt(0)) + property.substring(1);
        }
    }
}
