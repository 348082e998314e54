package eb.tresos.e2exf.generator.intermediate.profileconfig.checks;

import eb.tresos.e2exf.generator.intermediate.Profile;
import eb.tresos.e2exf.generator.intermediate.ProfileName;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigInitElement;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigIntegerValue;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigPropertiesMapFactory;
import eb.tresos.xfrm.api.generator.Context;

/**
 * Class for checking if configured maxDeltaCounterInit value (plus one) is within limits specific for each profile.
 */
public class MaxDeltaCounterInitChecker extends MaxDeltaCounterChecker {
    /**
     * Constructor for class.
     *
     * @param profile               Profile related for current configuration.
     * @param messageReportingContext Generator context used for reporting messages.
     */
    public MaxDeltaCounterInitChecker(Profile profile, Context messageReportingContext) {
        super(profile, messageReportingContext);
    }

    /**
     * Defines that doExecute will be executed only for maxDeltaCounterInit checks.
     *
     * @param name Config init element name.
     * @return True if name matches the check name.
     */
    @Override
    public boolean isExecute(String name) {
        // An exact match except for case, so this never overlaps with the parent's
        // "maxDeltaCounter" name.
        return ConfigPropertiesMapFactory.MAX_DELTA_COUNTER_INIT.equalsIgnoreCase(name);
    }

    /**
     * Runs the checker that configured maxDeltaCounterInit value plus one is within limits defined for each profile.
     */
    @Override
    public void doExecute(ConfigInitElement elem) {
        String profileName = profile.getName();
        ConfigIntegerValue maxDeltaCounterInit = (ConfigIntegerValue) elem.value;
        long maxDeltaCounterInitValue = maxDeltaCounterInit.getValue();
        // The stored init value is one below the effective delta, so the parent's range check runs
        // on value plus one. Example: init 13 gives 14, the profile 01 maximum, while init 14
        // gives 15 and fails.
        long maxDeltaCounterValue = maxDeltaCounterInitValue + ConfigPropertiesMapFactory.MAX_DELTA_COUNTER_INIT_SUBSTRACTION_VALUE;

        // Only profiles 01 and 02 are checked here, and other profiles pass through silently.
        if (ProfileName.PROFILE_01.toString().equals(profileName)) {
            // lower limit 1, upper limit 2^4-2
            assertMaxDeltaCounterValue(maxDeltaCounterValue, profileName, 1, 14);
        } else if (ProfileName.PROFILE_02.toString().equals(profileName)) {
            // lower limit 1, upper limit 2^4-1
            assertMaxDeltaCounterValue(maxDeltaCounterValue, profileName, 1, 15);
        }
    }
}
