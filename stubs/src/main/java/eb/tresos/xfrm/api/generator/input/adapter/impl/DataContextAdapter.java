/* Stand-in for the xfrm API's input view that reads through the host's data context (DCtxt). */
package eb.tresos.xfrm.api.generator.input.adapter.impl;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;

import java.util.List;

import org.w3c.dom.Element;

public final class DataContextAdapter extends AbstractDataContext {

    private final DCtxt dctxt;

    private DataContextAdapter(DCtxt dctxt) {
        this.dctxt = dctxt;
    }

    public static AbstractDataContext newRoot(Context ctxt) {
        return new DataContextAdapter(ctxt.genenv.getDCtxtVariable());
    }

    @Override
    public List<Element> select(String expression) {
        return DataModelAccess.elements(dctxt.xpath.getNodes(expression));
    }
}
