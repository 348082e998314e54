/*
 * Decides whether the installed xfrm API is recent enough for this generator by handing the E2EXf
 * plug-in manifest and a minimum version of 1.0.21 to CompatibilityCheck. The manifest is located
 * once, in the constructor, so checkXfrmCompatibility and reportIncompatibleVersionsError only
 * delegate to the check built there.
 */
package eb.tresos.e2exf.generator;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.check.CompatibilityCheck;
import eb.tresos.xfrm.api.generator.check.ICompatibilityTransformer;
import eb.tresos.xfrm.api.generator.check.Version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.jar.Manifest;

/**
 * This assert that the used versions of xfrm-api and E2EXf are compatible.
 * <br>
 * You will find further description in the CompatibilityCheck class.
 */
public class Compatibility implements ICompatibilityTransformer {
    
    private final static String MANIFEST_PATH = "META-INF/MANIFEST.MF";
    private final static String BUNDLE_NAME_KEY = "Bundle-Name";
    
    private final Version requiredXfrmVersionAfterXfrmBugfix = new Version(1, 0, 21);

    private final CompatibilityCheck compatibilityCheck;

    public Compatibility(Context ctxt) {
        this.compatibilityCheck = new CompatibilityCheck(
                getE2EXfManifest(ctxt),
                requiredXfrmVersionAfterXfrmBugfix
        );
    }

    /**
     * {@inheritDoc}
     * @see eb.tresos.xfrm.api.generator.check.ICompatibilityTransformer#checkXfrmCompatibility()
     */
    @Override
    public boolean checkXfrmCompatibility() {
    	return this.compatibilityCheck.check();
    }

    /**
     * {@inheritDoc}
     * @see eb.tresos.xfrm.api.generator.check.ICompatibilityTransformer#reportIncompatibleVersionsError(Context)
     */
    @Override
    public void reportIncompatibleVersionsError(Context ctxt) {
    	this.compatibilityCheck.reportIncompatibleVersionsError(ctxt);
    }

    /**
     * Scans every META-INF/MANIFEST.MF visible to this class's loader and returns the first whose
     * Bundle-Name contains E2EXf. It returns null when none matches, or when reading fails, after
     * reporting the failure as a fatal UNEXPECTED_EXCEPTION built from the xfrm API status class.
     */
    private Manifest getE2EXfManifest(Context ctxt) {
        Manifest res = null;

        try {
            final Enumeration<URL> resources = getClass().getClassLoader().getResources(MANIFEST_PATH);
            do {
                if( resources.hasMoreElements() ) {
                    final Manifest manifest;
                    // try-with-resources closes each manifest stream even when parsing throws.
                    try (InputStream stream = resources.nextElement().openStream()) {
                        manifest = new Manifest(stream);
                    }
                    final String bundleName = manifest.getMainAttributes().getValue(BUNDLE_NAME_KEY);
                    // A substring match, so any bundle name containing E2EXf is accepted, and
                    // scanning stops at the first one in resource order.
                    if(bundleName != null && bundleName.contains("E2EXf") ) {
                        res = manifest;
                        break;
                    }
                } else {
                    break;
                }
            } while (true);
        } catch (IOException | NoSuchElementException | NumberFormatException ex) {
            ctxt.fatal.notify(GeneratorOperationStatus.UNEXPECTED_EXCEPTION(
                    "E2EXf",
                    StaticHelpers.getStackTrace(ex)
            ));
        }
        return res;
    }
    
}
