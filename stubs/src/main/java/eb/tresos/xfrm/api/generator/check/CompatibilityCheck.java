/*
 * Stand-in for the xfrm API's compatibility check: a generator is compatible when its manifest
 * was found and this xfrm API is at least the version the generator requires.
 */
package eb.tresos.xfrm.api.generator.check;

import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;

import java.util.jar.Manifest;

public class CompatibilityCheck {

    /** The version of this xfrm API. */
    public static final Version XFRM_API_VERSION = new Version(1, 0, 21);

    private final Manifest manifest;
    private final Version required;

    public CompatibilityCheck(Manifest manifest, Version required) {
        this.manifest = manifest;
        this.required = required;
    }

    public boolean check() {
        return manifest != null && XFRM_API_VERSION.compareTo(required) >= 0;
    }

    public void reportIncompatibleVersionsError(Context ctxt) {
        final String generator = manifest == null ? "no E2EXf manifest found"
                : manifest.getMainAttributes().getValue("Bundle-Name") + " "
                        + manifest.getMainAttributes().getValue("Bundle-Version");
        ctxt.message.notify(GeneratorOperationStatus.INCOMPATIBLE_VERSIONS(XFRM_API_VERSION.toString(),
                required.toString(), generator));
    }
}
