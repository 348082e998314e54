/*
 * Stand-in for the xfrm API's cache of an XfrmSignalChoice: it names an ISignal or ISignalGroup of
 * the system description, which holds its EndToEndTransformationISignalProps and names its
 * dataTransformation.
 */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationISignalProps;

import java.util.Optional;

import org.w3c.dom.Element;

public final class XfrmSignalChoiceCache {

    private final Element context;
    private final String name;

    XfrmSignalChoiceCache(Element context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Short name of the signal or signal group. */
    public String getName() {
        return name;
    }

    public Optional<Element> getSignal() {
        return DataModelAccess.findElement(context, "ISignal", name)
                .or(() -> DataModelAccess.findElement(context, "ISignalGroup", name));
    }

    public Optional<IEndToEndTransformationISignalProps> getTransformationISignalProps() {
        return getSignal().flatMap(s -> DataModelAccess.child(s, "EndToEndTransformationISignalProps"))
                .map(p -> DataModelAccess.adapt(p, IEndToEndTransformationISignalProps.class));
    }
}
