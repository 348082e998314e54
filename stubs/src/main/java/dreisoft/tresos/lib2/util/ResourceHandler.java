/* Stand-in for the host's resource handler: keeps message bundles by name. */
package dreisoft.tresos.lib2.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class ResourceHandler {

    private static final Map<String, ResourceBundle> BUNDLES = new HashMap<>();

    private ResourceHandler() {
    }

    public static synchronized void registerResourceBundle(String name, String baseName, ClassLoader loader) {
        BUNDLES.put(name, ResourceBundle.getBundle(baseName, Locale.ROOT, loader));
    }

    public static synchronized ResourceBundle getResourceBundle(String name) {
        return BUNDLES.get(name);
    }
}
