/* Stand-in for the xfrm API's buffer length type, from XfrmGeneral/XfrmBufferLengthType (UINT16 or UINT32). */
package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.generator.input.entity.Cache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmGeneralCache;

public enum BufferLengthType {
    UINT16, UINT32;

    /** UINT32 when the parameter is not set. */
    public static BufferLengthType from(Cache cache) {
        return cache.getXfrm().flatMap(XfrmCache::getXfrmGeneral).flatMap(XfrmGeneralCache::getXfrmBufferLengthType)
                .map(BufferLengthType::valueOf).orElse(UINT32);
    }

    public String asCType() {
        return name().toLowerCase();
    }
}
