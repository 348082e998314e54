/* Stand-in for the xfrm API's set of flags. */
package eb.tresos.xfrm.api.generator;

import java.util.EnumSet;
import java.util.Optional;

public final class FlagSet<E extends Enum<E>> {

    private final EnumSet<E> flags;

    private FlagSet(Class<E> type) {
        this.flags = EnumSet.noneOf(type);
    }

    public static <E extends Enum<E>> FlagSet<E> newInstance(Class<E> type) {
        return new FlagSet<>(type);
    }

    public FlagSet<E> add(E flag, boolean set) {
        if (set) {
            flags.add(flag);
        }
        return this;
    }

    /** An empty value leaves the flag unset. */
    public FlagSet<E> add(E flag, Optional<Boolean> set) {
        return add(flag, set.orElse(false));
    }

    public boolean contains(E flag) {
        return flags.contains(flag);
    }
}
