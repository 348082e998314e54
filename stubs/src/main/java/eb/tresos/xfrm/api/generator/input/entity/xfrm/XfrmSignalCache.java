/* Stand-in for the xfrm API's cache of the XfrmSignal container of a mapping. */
package eb.tresos.xfrm.api.generator.input.entity.xfrm;

import eb.tresos.xfrm.api.generator.input.entity.Cache;

import java.util.Optional;

import org.w3c.dom.Element;

public final class XfrmSignalCache {

    private final Element signal;

    XfrmSignalCache(Element signal) {
        this.signal = signal;
    }

    public Optional<XfrmSignalChoiceCache> getXfrmSignalChoice() {
        return Cache.text(signal, "XfrmSignalChoice").map(name -> new XfrmSignalChoiceCache(signal, name));
    }
}
