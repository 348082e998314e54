/* Stand-in for the xfrm API's version number. */
package eb.tresos.xfrm.api.generator.check;

import java.util.Comparator;

public final class Version implements Comparable<Version> {

    private static final Comparator<Version> ORDER = Comparator.<Version>comparingInt(v -> v.major)
            .thenComparingInt(v -> v.minor).thenComparingInt(v -> v.patch);

    private final int major;
    private final int minor;
    private final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int compareTo(Version other) {
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
