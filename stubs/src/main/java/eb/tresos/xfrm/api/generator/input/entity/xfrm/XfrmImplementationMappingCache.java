/* Stand-in for the xfrm API's cache of one XfrmImplementationMapping, read from its child elements. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;

import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;

import java.util.Optional;

import org.w3c.dom.Element;

public final class XfrmImplementationMappingCache {

    private final Element mapping;

    XfrmImplementationMappingCache(Element mapping) {
        this.mapping = mapping;
    }

    public String getName() {
        return mapping.getAttribute("name");
    }

    public Optional<DatabaseReference<ITransformationTechnology>> getXfrmTransformationTechnologyRef() {
        return reference("XfrmTransformationTechnologyRef", ITransformationTechnology.class);
    }

    public Optional<DatabaseReference<IBswModuleEntry>> getXfrmTransformerBswModuleEntryRef() {
        return reference("XfrmTransformerBswModuleEntryRef", IBswModuleEntry.class);
    }

    public Optional<DatabaseReference<IBswModuleEntry>> getXfrmInvTransformerBswModuleEntryRef() {
        return reference("XfrmInvTransformerBswModuleEntryRef", IBswModuleEntry.class);
    }

    public Optional<XfrmSignalCache> getXfrmSignal() {
        return DataModelAccess.child(mapping, "XfrmSignal").map(XfrmSignalCache::new);
    }

    /** The partition of the mapping; empty for the default partition. */
    public Optional<String> getXfrmEcucPartitionRef() {
        return Cache.text(mapping, "XfrmEcucPartitionRef");
    }

    private <T> Optional<DatabaseReference<T>> reference(String tag, Class<T> type) {
        return Cache.text(mapping, tag).map(name -> new DatabaseReference<>(mapping, type, name));
    }
}
