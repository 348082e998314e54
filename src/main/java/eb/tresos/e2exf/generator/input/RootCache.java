package eb.tresos.e2exf.generator.input;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.entity.Cache;

/**
 * This class is used for caching results from configurations in the input parsing
 * stage, which are repeatedly accessed. Facade Pattern / Façade design pattern
 */
public class RootCache extends Cache {

  private static final String XFRM = "Xfrm";
  private static final String XFRM_GENERAL = "XfrmGeneral";
  private static final String GET_PAREMTER_NODE_X_PATH = "as:modconf('" + XFRM + "')/"
      + XFRM_GENERAL + "/E2EWaitForFirstData";

  public final boolean waitForFirstData;

  public RootCache(Context context, AbstractDataContext input) {
    super(context, input, "E2EXf"); // which root node shall the input component be attched to
    // Read once here and stored in a final field, so later stages reuse the result instead of
    // re-evaluating the XPath.
    DCtxt xfrmContext = context.genenv.getDCtxtVariable();
    this.waitForFirstData = getWaitForFirstDataValue(xfrmContext);
  }

  private static boolean getWaitForFirstDataValue(DCtxt xfrm) {
    String nodeExistsCheck = "node:exists(" + GET_PAREMTER_NODE_X_PATH + ")";
    String nodeValueEqualsToTrue = GET_PAREMTER_NODE_X_PATH + " = 'true'";

    // Missing and non-'true' values both yield false, so a configuration without
    // E2EWaitForFirstData keeps waiting disabled.
    String determineNodeValue = "boolean(" + nodeExistsCheck + " and " + nodeValueEqualsToTrue + ")";
    return xfrm.xpath.isTrue(determineNodeValue);
  }
}
