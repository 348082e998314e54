/* Stand-in for the xfrm API's view of the generator input. */
package eb.tresos.xfrm.api.generator.input.adapter;

import java.util.List;

import org.w3c.dom.Element;

public abstract class AbstractDataContext {

    /** The elements of the input that the XPath expression selects. */
    public abstract List<Element> select(String expression);
}
