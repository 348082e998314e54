/* Stand-in for the host's registry of operation status codes and their severities. */
package dreisoft.tresos.lib2.util.eclipse;

import java.util.HashMap;
import java.util.Map;

public final class OperationStatusRegistry {

    private static final Map<Class<?>, Map<String, Integer>> SEVERITIES = new HashMap<>();

    private OperationStatusRegistry() {
    }

    /** Registers the code with its severity for the status class and returns the code. */
    public static synchronized String register(Class<?> statusClass, String name, String code, int severity) {
        SEVERITIES.computeIfAbsent(statusClass, c -> new HashMap<>()).put(code, severity);
        return code;
    }

    public static synchronized int getSeverity(Class<?> statusClass, String code) {
        final Integer severity = SEVERITIES.getOrDefault(statusClass, Map.of()).get(code);
        if (severity == null) {
            throw new IllegalArgumentException("Unknown operation status code " + code);
        }
        return severity;
    }
}
