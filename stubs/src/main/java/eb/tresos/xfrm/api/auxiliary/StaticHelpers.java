/* Stand-in for the xfrm API's helpers. */
package eb.tresos.xfrm.api.auxiliary;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

public final class StaticHelpers {

    private StaticHelpers() {
    }

    public static String getStackTrace(Throwable throwable) {
        final StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    public static boolean areObjectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
