/* Stand-in for the xfrm API's interface of a generator's compatibility check. */
package eb.tresos.xfrm.api.generator.check;

import eb.tresos.xfrm.api.generator.Context;

public interface ICompatibilityTransformer {

    boolean checkXfrmCompatibility();

    void reportIncompatibleVersionsError(Context ctxt);
}
