/*
 * Value object naming a generator profile, with an optional short name that takes the place of the
 * plain name when a mapped name is asked for.
 */
package eb.tresos.e2exf.generator.intermediate;

import eb.tresos.xfrm.api.auxiliary.StaticHelpers;

import java.util.Objects;
import java.util.Optional;

/**
 * A generator profile with an optional mapped short name.
 */
public class Profile {

    private final String name;

    /**
     * The constructor always overwrites this initial empty value with its argument.
     */
    private Optional<String> mappedShortName = Optional.empty();

    public Profile(String name, Optional<String> mappedName) {
        this.name = name;
        this.mappedShortName = mappedName;
    }

    /**
     * Return the name of the Profile.
     *
     * @return name
     */
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        boolean equals = false;

        if (other == this) {
            equals = true;
        } else if (other instanceof Profile) {
            final Profile otherProfile = (Profile) other;
            // Two profiles are equal only when both the name and the mapped short name match, so
            // the same name with and without a short name are different profiles.
            equals = StaticHelpers.areObjectsEqual(this.name, otherProfile.name);
            if (equals) {
                equals = StaticHelpers.areObjectsEqual(this.mappedShortName, otherProfile.mappedShortName);
            }
        }

        return equals;
    }

    /**
     * Hashes the same two fields that equals compares, so equal profiles land in the same bucket
     * when used as keys or set members.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.mappedShortName);
    }

    /**
     * Falls back to the plain name: a profile named X with no short name returns X.
     */
    public String getMappedName() {
        if (this.mappedShortName.isPresent()) {
            return this.mappedShortName.get();
        }
        return this.name;
    }
}
