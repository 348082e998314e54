package eb.tresos.e2exf.generator.intermediate.profileconfig.checks;

import eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.e2exf.generator.intermediate.Profile;
import eb.tresos.e2exf.generator.intermediate.ProfileName;
import eb.tresos.e2exf.generator.intermediate.profileconfig.AbstractPostAddElementAction;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigInitElement;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigIntegerValue;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigPropertiesMapFactory;
import eb.tresos.xfrm.api.generator.Context;

/**
 * Class for checking if configured maxDeltaCounter value is within limits specific for each profile.
 */
public class MaxDeltaCounterChecker extends AbstractPostAddElementAction {
    /**
     * Related profile for current configuration.
     */
    protected final Profile profile;

    /**
     * Generator context for reporting messages with cause class data.
     */
    private final Context messageReportingContext;

    /**
     * Constructor for class.
     *
     * @param profile               Profile related for current configuration.
     * @param messageReportingContext Generator context used for reporting messages.
     */
    public MaxDeltaCounterChecker(Profile profile, Context messageReportingContext) {
        this.profile = profile;
        this.messageReportingContext = messageReportingContext;
    }

    /**
     * Defines that doExecute will be executed only for maxDeltaCounter check.
     *
     * @param name Config init element name.
     * @return True if name matches the check name.
     */
    @Override
    public boolean isExecute(String name) {
        // The match ignores case, so "MaxDeltaCounter" also triggers this check, while
        // "maxDeltaCounterInit" does not match and is left to the subclass.
        return ConfigPropertiesMapFactory.MAX_DELTA_COUNTER.equalsIgnoreCase(name);
    }

    /**
     * Runs the checker that configured maxDeltaCounter value is within limits defined for each profile.
     */
    @Override
    public void doExecute(ConfigInitElement elem) {
        String profileName = profile.getName();
        // The cast assumes this element always carries an integer value; any other value type
        // fails here with a ClassCastException.
        ConfigIntegerValue maxDeltaCounter = (ConfigIntegerValue) elem.value;
        long maxDeltaCounterValue = maxDeltaCounter.getValue();

        // Profiles not listed here get no range check at all, so adding a profile needs a new
        // branch.
        if (ProfileName.PROFILE_04.toString().equals(profileName)) {
            // lower limit 1, upper limit 2^16-1
            assertMaxDeltaCounterValue(maxDeltaCounterValue, profileName, 1, 65535);
        } else if (ProfileName.PROFILE_05.toString().equals(profileName) ||
                ProfileName.PROFILE_06.toString().equals(profileName)) {
            // lower limit 1, upper limit 2^8-1
            assertMaxDeltaCounterValue(maxDeltaCounterValue, profileName, 1, 255);
        } else if (ProfileName.PROFILE_07.toString().equals(profileName)) {
            // lower limit 1, upper limit 2^32-1
            assertMaxDeltaCounterValue(maxDeltaCounterValue, profileName, 1, 4294967295L);
        }
    }

    /**
     * Asserts that the given value is between the upper and lower limit.
     *
     * @param maxDeltaCounterValue Value of defined maxDeltaCounter that will be compared.
     * @param profileName          The profile name for printing in the error message.
     * @param lowerLimit           Lower limit set to compare configured value.
     * @param upperLimit           Upper limit set to compare configured value.
     */
    protected void assertMaxDeltaCounterValue(long maxDeltaCounterValue,
                                              String profileName,
                                              long lowerLimit,
                                              long upperLimit) {
        // Both limits are inclusive, so for profile 05 the values 1 and 255 pass while 0 and 256
        // fail.
        boolean isAccepted = maxDeltaCounterValue >= lowerLimit && maxDeltaCounterValue <= upperLimit;
        // A failed check is reported through the fatal channel, and nothing here returns early or
        // throws.
        messageReportingContext.fatal.assertTrue(isAccepted,
                GeneratorOperationStatus.INVALID_MAX_DELTA_COUNTER(maxDeltaCounterValue,
                        lowerLimit,
                        upperLimit,
                        profileName));

    }
}
