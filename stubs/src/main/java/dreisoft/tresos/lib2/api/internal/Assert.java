/* Stand-in for the host's assertions: a failed assertion throws with its message. */
package dreisoft.tresos.lib2.api.internal;

public final class Assert {

    private Assert() {
    }

    public static void assertNotNull(String what, Object object) {
        if (object == null) {
            throw new IllegalStateException(what + " must not be null.");
        }
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
