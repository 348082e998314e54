/* Stand-in for the xfrm API's cache of the XfrmGeneral container. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.entity.Cache;

import java.util.Optional;

import org.w3c.dom.Element;

public final class XfrmGeneralCache {

    private final Element general;

    XfrmGeneralCache(Element general) {
        this.general = general;
    }

    public Optional<Boolean> getXfrmDevErrorDetect() {
        return Cache.text(general, "XfrmDevErrorDetect").map(Boolean::parseBoolean);
    }

    public Optional<Boolean> getXfrmVersionInfoApi() {
        return Cache.text(general, "XfrmVersionInfoApi").map(Boolean::parseBoolean);
    }

    public Optional<String> getXfrmBufferLengthType() {
        return Cache.text(general, "XfrmBufferLengthType");
    }
}
