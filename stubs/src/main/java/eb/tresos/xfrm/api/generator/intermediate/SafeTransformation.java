/* Stand-in for the xfrm API's helpers on safety transformations. */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IDataTransformation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;

import java.util.Collection;
import java.util.Optional;

public final class SafeTransformation {

    private SafeTransformation() {
    }

    /** The data transformation named by the mapping's signal; a missing one is reported as fatal. */
    public static IDataTransformation getXfChain(XfrmImplementationMappingCache mapping, Context ctxt) {
        final Optional<IDataTransformation> chain = mapping.getXfrmSignal()
                .flatMap(XfrmSignalCache::getXfrmSignalChoice).flatMap(XfrmSignalChoiceCache::getSignal)
                .flatMap(s -> DataModelAccess.find(s, IDataTransformation.class, s.getAttribute("dataTransformation")));
        if (chain.isEmpty()) {
            ctxt.fatal.notify(GeneratorOperationStatus.FAILED_TO_GET_SYSD_ELEMENT("DataTransformation", "XfrmSignal",
                    mapping.getName()));
        }
        return chain.get();
    }

    /** True when there are props and each of them validly disables the check. */
    public static boolean isDisableEndToEndCheck(Collection<IEndToEndTransformationComSpecProps> props) {
        return !props.isEmpty()
                && props.stream().allMatch(p -> p.isDisableEndToEndCheckValid() && p.getDisableEndToEndCheck());
    }
}
