/* Stand-in for the xfrm API's cache of the Xfrm module configuration. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

public final class XfrmCache {

    private final Element module;

    public XfrmCache(Element module) {
        this.module = module;
    }

    /** The mappings in input order. */
    public Collection<XfrmImplementationMappingCache> getXfrmImplementationMapping() {
        return DataModelAccess.children(module, "XfrmImplementationMapping").stream()
                .map(XfrmImplementationMappingCache::new).collect(Collectors.toList());
    }

    public Optional<XfrmGeneralCache> getXfrmGeneral() {
        return DataModelAccess.child(module, "XfrmGeneral").map(XfrmGeneralCache::new);
    }
}
