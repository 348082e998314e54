/*
 * Reads the generator's boolean switches from the Xfrm general settings of an input cache into a
 * FlagSet.
 */
package eb.tresos.e2exf.generator.intermediate;

import eb.tresos.xfrm.api.generator.FlagSet;
import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;

import java.util.Optional;

/**
 * Flags collected for the generator.
 */
public enum ModelFlags {
    VERSION_INFO_API_ENABLED, DEV_ERROR_DETECT;
    /**
     * Factory function.
     */
    public static FlagSet<ModelFlags> from(Cache cache) {

        // A missing Xfrm cache and a missing general container both end as an empty Optional, so
        // each flag below receives an empty setting instead of the call failing.
        final Optional<XfrmGeneralCache> xfrmGeneral = cache.getXfrm().flatMap(XfrmCache::getXfrmGeneral);

        // Each flag is paired with its optional setting, and FlagSet.add decides how an empty
        // setting is treated.
        return FlagSet.newInstance(ModelFlags.class)
                .add(DEV_ERROR_DETECT, xfrmGeneral.flatMap(XfrmGeneralCache::getXfrmDevErrorDetect))
                        .add(VERSION_INFO_API_ENABLED, xfrmGeneral.flatMap(XfrmGeneralCache::getXfrmVersionInfoApi));

    }
}
