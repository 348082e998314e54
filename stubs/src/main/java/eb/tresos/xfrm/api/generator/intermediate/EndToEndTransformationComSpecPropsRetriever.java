/*
 * Stand-in for the xfrm API's retriever of E2E com spec props: the props of the ports that carry
 * the chosen signal or signal group and of the ports that receive from them.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;

import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class EndToEndTransformationComSpecPropsRetriever {

    private final Map<String, List<Element>> signalToPorts;
    private final Map<String, List<Element>> signalGroupToPorts;
    private final Map<String, List<Element>> portToPorts;

    public EndToEndTransformationComSpecPropsRetriever(Map<String, List<Element>> signalToPorts,
            Map<String, List<Element>> signalGroupToPorts, Map<String, List<Element>> portToPorts) {
        this.signalToPorts = signalToPorts;
        this.signalGroupToPorts = signalGroupToPorts;
        this.portToPorts = portToPorts;
    }

    public Collection<IEndToEndTransformationComSpecProps> getIEndToEndTransformationComSpecProps(
            XfrmImplementationMappingCache mapping, XfrmSignalChoiceCache choice) {
        final Collection<IEndToEndTransformationComSpecProps> result = new LinkedHashSet<>();
        final Collection<Element> ports = new LinkedHashSet<>(signalToPorts.getOrDefault(choice.getName(), List.of()));
        ports.addAll(signalGroupToPorts.getOrDefault(choice.getName(), List.of()));
        for (Element port : ports) {
            addComSpecProps(port, result);
            for (Element receiver : portToPorts.getOrDefault(port.getAttribute("shortName"), List.of())) {
                addComSpecProps(receiver, result);
            }
        }
        return result;
    }

    private static void addComSpecProps(Element port, Collection<IEndToEndTransformationComSpecProps> result) {
        for (Element props : DataModelAccess.children(port, "EndToEndTransformationComSpecProps")) {
            result.add(DataModelAccess.adapt(props, IEndToEndTransformationComSpecProps.class));
        }
    }
}
