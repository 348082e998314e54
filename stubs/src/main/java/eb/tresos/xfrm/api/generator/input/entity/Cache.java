/*
 * Stand-in for the xfrm API's input cache: the Xfrm module configuration (as:modconf('Xfrm')) and,
 * from the system description, the ports that carry each signal or signal group
 * (SenderReceiverToSignalMapping, SenderReceiverToSignalGroupMapping) and the receiving ports of
 * each sending port (AssemblyConnector provider -> requester). Ports are PortPrototype elements.
 */
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.w3c.dom.Element;

public class Cache {

    private static final String PORT = "PortPrototype";

    private final Optional<XfrmCache> xfrm;
    private final Map<String, List<Element>> signalToPorts;
    private final Map<String, List<Element>> signalGroupToPorts;
    private final Map<String, List<Element>> portToPorts;

    public Cache(Context context, AbstractDataContext input, String component) {
        this.xfrm = input.select("as:modconf('Xfrm')").stream().findFirst().map(XfrmCache::new);
        this.signalToPorts = links(input.select("//SenderReceiverToSignalMapping"), "signal", "port");
        this.signalGroupToPorts = links(input.select("//SenderReceiverToSignalGroupMapping"), "signalGroup", "port");
        this.portToPorts = links(input.select("//AssemblyConnector"), "provider", "requester");
    }

    public Optional<XfrmCache> getXfrm() {
        return xfrm;
    }

    public Map<String, List<Element>> getSystemSignalToSenderReceiverMapping() {
        return signalToPorts;
    }

    public Map<String, List<Element>> getSystemSignalGroupMapping() {
        return signalGroupToPorts;
    }

    public Map<String, List<Element>> getPortToPortMap() {
        return portToPorts;
    }

    /** The text of the first child element of the tag, if there is one. */
    public static Optional<String> text(Element parent, String tag) {
        return DataModelAccess.child(parent, tag).map(e -> e.getTextContent().trim());
    }

    /** From the name in the key attribute of each link to the ports named in its port attribute. */
    private static Map<String, List<Element>> links(List<Element> links, String key, String port) {
        final Map<String, List<Element>> result = new LinkedHashMap<>();
        for (Element link : links) {
            DataModelAccess.findElement(link, PORT, link.getAttribute(port)).ifPresent(
                    p -> result.computeIfAbsent(link.getAttribute(key), k -> new ArrayList<>()).add(p));
        }
        return result;
    }
}
