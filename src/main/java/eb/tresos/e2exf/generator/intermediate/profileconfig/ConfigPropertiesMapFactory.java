/*
 * Builds an ordered table that maps each supported system-description property key to a function.
 * Keys have the form prefix + "." + name. Given a SystemDescriptionAdapter, each function reads
 * one value from the signal props, the description or the optional ComSpec props and wraps it in a
 * ConfigValue. initResourceKeyToFuncMap merges three group maps in the order signal, description,
 * ComSpec, and every function returns Optional.empty() when its source cannot supply a value. The
 * max-delta-counter init entries are not read from the source but derived from the max delta
 * counter.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Factory which builds a map from property keys to methods retrieving them from
 * a {@link SystemDescriptionAdapter}. These methods should always return an
 * Optional, since there might not be a suitable corresponding property.
 *
 */
public class ConfigPropertiesMapFactory {
	// prefixes for Properties in the system description
	public static final String SIGNAL_PROPS = "EndToEndTransformationISignalProps";
	/**
	 * These prefixes and SIGNAL_PROPS are public, so outside code can build or match the same
	 * dotted keys that this table uses.
	 */
	public static final String DESCRIPTION = "EndToEndTransformationDescription";
	public static final String COM_SPEC_PROPS = "EndToEndTransformationComSpecProps";

	// Value subtracted from the max delta counter to obtain the max delta counter init value
	public final static long MAX_DELTA_COUNTER_INIT_SUBSTRACTION_VALUE = 1;

	// separator between a prefix and a property name
	private static final String SEPARATOR = ".";

	// signal props
	private static final String DATA_ID = "dataID";
	/**
	 * Bare property names are only used to build keys here; each becomes unique once a group
	 * prefix is added.
	 */
	private static final String MIN_DATA_LENGTH = "minDataLength";
	private static final String MAX_DATA_LENGTH = "maxDataLength";
	private static final String DATA_LENGTH = "dataLength";

	// prefixed properties with inputs - String constants
	private static final String SIGNAL_PROPS_DATA_ID = addSignalPropertiesPrefix(DATA_ID);
	/**
	 * The prefixes, the separator and the names are compile-time constants, so these initializers
	 * see their values whatever the declaration order; for example, this key becomes
	 * "EndToEndTransformationISignalProps.minDataLength".
	 */
	private static final String SIGNAL_PROPS_MIN_DATA_LENGTH = addSignalPropertiesPrefix(MIN_DATA_LENGTH);
	private static final String SIGNAL_PROPS_MAX_DATA_LENGTH = addSignalPropertiesPrefix(MAX_DATA_LENGTH);
	private static final String SIGNAL_PROPS_DATA_LENGTH = addSignalPropertiesPrefix(DATA_LENGTH);

	// Description props
	private static final String OFFSET = "offset";
	/**
	 * The description group adds four offset properties that have no ComSpec counterpart.
	 */
	private static final String COUNTER_OFFSET = "counterOffset";
	private static final String CRC_OFFSET = "crcOffset";
	private static final String DATA_ID_NIBBLE_OFFSET = "dataIdNibbleOffset";

	// prefixed properties with inputs - String constants
	private static final String DESCRIPTION_PROPS_OFFSET = addDescriptionPropertiesPrefix(OFFSET);
	private static final String DESCRIPTION_PROPS_COUNTER_OFFSET = addDescriptionPropertiesPrefix(COUNTER_OFFSET);
	private static final String DESCRIPTION_PROPS_CRC_OFFSET = addDescriptionPropertiesPrefix(CRC_OFFSET);
	private static final String DESCRIPTION_PROPS_DATA_ID_NIBBLE_OFFSET = addDescriptionPropertiesPrefix(DATA_ID_NIBBLE_OFFSET);


	/**
	 * These two names are public and are shared by the description and ComSpec groups, so the same
	 * bare name yields two distinct keys, one per prefix.
	 */
	public static final String MAX_DELTA_COUNTER = "maxDeltaCounter";
	public static final String MAX_DELTA_COUNTER_INIT = "maxDeltaCounterInit";
	/**
	 * The remaining names are private and are reused under both the description and ComSpec
	 * prefixes, except dataIDMode, which exists only under the description prefix.
	 */
	private static final String MAX_NO_NEW_OR_REPEATED_DATA = "maxNoNewOrRepeatedData";
	private static final String SYNC_COUNTER_INIT = "syncCounterInit";
	private static final String DATA_ID_MODE = "dataIDMode";

	/**
	 * WINDOW_SIZE is protected rather than private because WindowSizeCollector compares element
	 * names against this bare, unprefixed value.
	 */
	protected static final String WINDOW_SIZE = "windowSize";

	private static final String MIN_OK_STATE_INIT = "minOkStateInit";
	private static final String MAX_ERROR_STATE_INIT = "maxErrorStateInit";
	private static final String MIN_OK_STATE_VALID = "minOkStateValid";
	private static final String MAX_ERROR_STATE_VALID = "maxErrorStateValid";
	private static final String MIN_OK_STATE_INVALID = "minOkStateInvalid";
	private static final String MAX_ERROR_STATE_INVALID = "maxErrorStateInvalid";


	// prefixed properties with inputs - String constants
	private static final String DESCRIPTION_PROPS_MAX_DELTA_COUNTER = addDescriptionPropertiesPrefix(MAX_DELTA_COUNTER);
	/**
	 * No system-description getter is called for this key; its value is computed from the max
	 * delta counter in initDescriptionProperties.
	 */
	private static final String DESCRIPTION_PROPS_MAX_DELTA_COUNTER_INIT = addDescriptionPropertiesPrefix(MAX_DELTA_COUNTER_INIT);
	private static final String DESCRIPTION_PROPS_MAX_NO_NEW_OR_REPEATED_DATA = addDescriptionPropertiesPrefix(MAX_NO_NEW_OR_REPEATED_DATA);
	private static final String DESCRIPTION_PROPS_SYNC_COUNTER_INIT = addDescriptionPropertiesPrefix(SYNC_COUNTER_INIT);
	private static final String DESCRIPTION_PROPS_DATA_ID_MODE = addDescriptionPropertiesPrefix(DATA_ID_MODE);
	private static final String DESCRIPTION_PROPS_WINDOW_SIZE = addDescriptionPropertiesPrefix(WINDOW_SIZE);
	private static final String DESCRIPTION_PROPS_MIN_OK_STATE_INIT = addDescriptionPropertiesPrefix(MIN_OK_STATE_INIT);
	private static final String DESCRIPTION_PROPS_MAX_ERROR_STATE_INIT = addDescriptionPropertiesPrefix(MAX_ERROR_STATE_INIT);
	private static final String DESCRIPTION_PROPS_MIN_OK_STATE_VALID = addDescriptionPropertiesPrefix(MIN_OK_STATE_VALID);
	private static final String DESCRIPTION_PROPS_MAX_ERROR_STATE_VALID = addDescriptionPropertiesPrefix(MAX_ERROR_STATE_VALID);
	private static final String DESCRIPTION_PROPS_MIN_OK_STATE_INVALID = addDescriptionPropertiesPrefix(MIN_OK_STATE_INVALID);
	private static final String DESCRIPTION_PROPS_MAX_ERROR_STATE_INVALID = addDescriptionPropertiesPrefix(MAX_ERROR_STATE_INVALID);

	// ComSpecProps
	private static final String COM_SPEC_PROPS_MAX_DELTA_COUNTER = addComSpecPropertiesPrefix(MAX_DELTA_COUNTER);
	/**
	 * The ComSpec keys mirror the description keys except for dataIDMode, so both groups can
	 * supply the same setting under different prefixes.
	 */
	private static final String COM_SPEC_PROPS_MAX_DELTA_COUNTER_INIT = addComSpecPropertiesPrefix(MAX_DELTA_COUNTER_INIT);
	private static final String COM_SPEC_PROPS_MAX_NO_NEW_OR_REPEATED_DATA = addComSpecPropertiesPrefix(MAX_NO_NEW_OR_REPEATED_DATA);
	private static final String COM_SPEC_PROPS_SYNC_COUNTER_INIT = addComSpecPropertiesPrefix(SYNC_COUNTER_INIT);
	private static final String COM_SPEC_PROPS_WINDOW_SIZE = addComSpecPropertiesPrefix(WINDOW_SIZE);
	private static final String COM_SPEC_PROPS_MIN_OK_STATE_INIT = addComSpecPropertiesPrefix(MIN_OK_STATE_INIT);
	private static final String COM_SPEC_PROPS_MAX_ERROR_STATE_INIT = addComSpecPropertiesPrefix(MAX_ERROR_STATE_INIT);
	private static final String COM_SPEC_PROPS_MIN_OK_STATE_VALID = addComSpecPropertiesPrefix(MIN_OK_STATE_VALID);
	private static final String COM_SPEC_PROPS_MAX_ERROR_STATE_VALID = addComSpecPropertiesPrefix(MAX_ERROR_STATE_VALID);
	private static final String COM_SPEC_PROPS_MIN_OK_STATE_INVALID = addComSpecPropertiesPrefix(MIN_OK_STATE_INVALID);
	private static final String COM_SPEC_PROPS_MAX_ERROR_STATE_INVALID = addComSpecPropertiesPrefix(MAX_ERROR_STATE_INVALID);


	// Helper methods for creating prefixed property keys
	private static String addSignalPropertiesPrefix(String property) {
		// The three wrappers differ only in the group prefix they pass to addPrefix.
		return addPrefix(SIGNAL_PROPS, property);
	}

	private static String addDescriptionPropertiesPrefix(String property) {
		return addPrefix(DESCRIPTION, property);
	}

	private static String addComSpecPropertiesPrefix(String property) {
		return addPrefix(COM_SPEC_PROPS, property);
	}

	private static String addPrefix(String prefix, String input) {
		// Plain concatenation with no validation, so an empty name would yield a key ending in the
		// separator.
		return prefix + SEPARATOR + input;
	}


	/**
	 * Creates the map from system description ArXML names for configuration properties
	 * to methods computing the configuration values.
	 *
	 * @return  a map with all properties currently supported
	 */
	protected static Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> initResourceKeyToFuncMap() {
		// A LinkedHashMap keeps insertion order, so callers iterate signal, description and then
		// ComSpec entries. The group prefixes are distinct, so no putAll overwrites an earlier
		// key.
		Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> ret = new LinkedHashMap<>();
		ret.putAll(initSignalProperties());
		ret.putAll(initDescriptionProperties());
		ret.putAll(initComSpecProperties());

		return ret;
	}

	/**
	 * Adds the properties for SignalProperties, as well as the methods for calculating their config values.
	 * @return the properties from SignalProperties in the map
	 */
	private static Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> initSignalProperties()
	{
		// Each group builds its own LinkedHashMap so that its entries keep their declaration order
		// when merged.
		Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> ret = new LinkedHashMap<>();

		// The result shape depends on the E2EProperty's declared data type. Because the constant
		// is on the left of equals, a null data type falls through to Optional.empty() instead of
		// throwing.
		ret.put(SIGNAL_PROPS_DATA_ID, c -> {
			// first check if we are dealing with normal integer type or list type
			// and only the first value for the input DataID if normal int

			if ("integer".equals(c.prop.getDataType())) {
				// For a scalar property, only index 0 of the data ID array is used, so at least
				// one data ID is expected here.
				return Optional.of(new ConfigIntegerValue(c.signalProps.getDataIds()[0]));
			} else if ("integerlist".equals(c.prop.getDataType())) {
				// For a list property, the whole data ID array is wrapped, so every ID is passed
				// on.
				return Optional.of(new ConfigIntegerValueList(c.signalProps.getDataIds()));
			}

			return Optional.empty();
		});

		// The length entries all follow one pattern: if the source's validity flag is false, the
		// value is reported as absent rather than as a default.
		ret.put(SIGNAL_PROPS_MIN_DATA_LENGTH, c -> {
			return c.signalProps.isMinDataLengthValid() ? Optional.of(new ConfigIntegerValue(c.signalProps.getMinDataLength())) : Optional.empty ();
		});

		ret.put(SIGNAL_PROPS_MAX_DATA_LENGTH, c -> {
			return c.signalProps.isMaxDataLengthValid() ? Optional.of(new ConfigIntegerValue(c.signalProps.getMaxDataLength())) : Optional.empty ();
		});

		// dataLength is checked against its own flag, independently of the min and max lengths.
		ret.put(SIGNAL_PROPS_DATA_LENGTH, c -> {
			return c.signalProps.isDataLengthValid() ? Optional.of(new ConfigIntegerValue(c.signalProps.getDataLength())) : Optional.empty ();
		});

		return ret;
	}

	/**
	 * Adds the methods for calculating config values for the description properties.
	 * @return the properties from Description in the map
	 */
	private static Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> initDescriptionProperties()
	{
		Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> ret = new LinkedHashMap<>();
		// Each description entry is read only when its matching is...Valid() flag is true, so a
		// value the description does not set yields Optional.empty() rather than an unset number.
		ret.put(DESCRIPTION_PROPS_OFFSET, c -> {
			return c.description.isOffsetValid() ? Optional.of(new ConfigIntegerValue(c.description.getOffset())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_COUNTER_OFFSET, c -> {
			return c.description.isCounterOffsetValid() ? Optional.of(new ConfigIntegerValue(c.description.getCounterOffset())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_CRC_OFFSET, c -> {
			return c.description.isCrcOffsetValid() ? Optional.of(new ConfigIntegerValue(c.description.getCrcOffset())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_DATA_ID_NIBBLE_OFFSET, c -> {
			return c.description.isDataIdNibbleOffsetValid() ? Optional.of(new ConfigIntegerValue(c.description.getDataIdNibbleOffset())) : Optional.empty();
		});

		// The plain max delta counter is passed through unchanged.
		ret.put(DESCRIPTION_PROPS_MAX_DELTA_COUNTER, c -> {
			return c.description.isMaxDeltaCounterValid() ? Optional.of(new ConfigIntegerValue(c.description.getMaxDeltaCounter())) : Optional.empty();
		});

		// The init value reuses the max delta counter's validity flag and subtracts
		// MAX_DELTA_COUNTER_INIT_SUBSTRACTION_VALUE (1): for example, a max delta counter of 5
		// yields an init value of 4, and an invalid counter yields empty.
		ret.put(DESCRIPTION_PROPS_MAX_DELTA_COUNTER_INIT, c -> {
			return c.description.isMaxDeltaCounterValid() ? Optional.of(new ConfigIntegerValue(c.description.getMaxDeltaCounter() - MAX_DELTA_COUNTER_INIT_SUBSTRACTION_VALUE)) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_MAX_NO_NEW_OR_REPEATED_DATA, c -> {
			return c.description.isMaxNoNewOrRepeatedDataValid() ? Optional.of(new ConfigIntegerValue(c.description.getMaxNoNewOrRepeatedData())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_SYNC_COUNTER_INIT, c -> {
			return c.description.isSyncCounterInitValid() ? Optional.of(new ConfigIntegerValue(c.description.getSyncCounterInit())) : Optional.empty();
		});

		// The data ID mode is not an integer: its string form is paired with the E2EProperty's
		// enum map, so ConfigConstantValue can resolve it against that property's allowed
		// constants.
		ret.put(DESCRIPTION_PROPS_DATA_ID_MODE, c -> {
			// include prop here to get the enum map from the prop
			return c.description.isDataIdModeValid() ? Optional.of(new ConfigConstantValue(
					c.description.getDataIdMode().getStringValue(), c.prop.getEnumMap())) : Optional.empty();
		});

		// The window size is read here; WindowSizeCollector later gathers such values.
		ret.put(DESCRIPTION_PROPS_WINDOW_SIZE, c -> {
			return c.description.isWindowSizeValid() ? Optional.of(new ConfigIntegerValue(c.description.getWindowSize())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_MIN_OK_STATE_INIT, c -> {
			return c.description.isMinOkStateInitValid() ? Optional.of(new ConfigIntegerValue(c.description.getMinOkStateInit())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_MAX_ERROR_STATE_INIT, c -> {
			return c.description.isMaxErrorStateInitValid() ? Optional.of(new ConfigIntegerValue(c.description.getMaxErrorStateInit())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_MIN_OK_STATE_VALID, c -> {
			return c.description.isMinOkStateValidValid() ? Optional.of(new ConfigIntegerValue(c.description.getMinOkStateValid())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_MAX_ERROR_STATE_VALID, c -> {
			return c.description.isMaxErrorStateValidValid() ? Optional.of(new ConfigIntegerValue(c.description.getMaxErrorStateValid())) : Optional.empty();
		});

		ret.put(DESCRIPTION_PROPS_MIN_OK_STATE_INVALID, c -> {
			return c.description.isMinOkStateInvalidValid() ? Optional.of(new ConfigIntegerValue(c.description.getMinOkStateInvalid())) : Optional.empty();
		});

		// This is the last description entry; the state-machine thresholds come in init, valid and
		// invalid pairs of min OK and max error.
		ret.put(DESCRIPTION_PROPS_MAX_ERROR_STATE_INVALID, c -> {
			return c.description.isMaxErrorStateInvalidValid() ? Optional.of(new ConfigIntegerValue(c.description.getMaxErrorStateInvalid())) : Optional.empty();
		});

		return ret;
	}

	/**
	 * Adds the methods for calculating config values for the ComSpecProperties.
	 * @return the ComSpec properties in the map
	 */
	private static Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> initComSpecProperties()
	{
		Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> ret = new LinkedHashMap<>();

		// ComSpec props are optional on the adapter, so each entry first checks isPresent(). An
		// absent ComSpec and a present but invalid value both yield Optional.empty().
		ret.put(COM_SPEC_PROPS_MAX_DELTA_COUNTER, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMaxDeltaCounterValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMaxDeltaCounter())) : Optional.empty()) : Optional.empty();
		});

		// The init value is derived as in the description group: a ComSpec max delta counter of 3
		// gives an init value of 2, and only when the ComSpec props are present and the counter is
		// valid.
		ret.put(COM_SPEC_PROPS_MAX_DELTA_COUNTER_INIT, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMaxDeltaCounterValid() ?
							Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMaxDeltaCounter() - MAX_DELTA_COUNTER_INIT_SUBSTRACTION_VALUE))
								: Optional.empty())
				: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_MAX_NO_NEW_OR_REPEATED_DATA, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMaxNoNewOrRepeatedDataValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMaxNoNewOrRepeatedData())) : Optional.empty())
					: Optional.empty();
		});

		// get() is reached only after isPresent() has returned true, so it cannot throw
		// NoSuchElementException.
		ret.put(COM_SPEC_PROPS_SYNC_COUNTER_INIT, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isSyncCounterInitValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getSyncCounterInit())) : Optional.empty())
					: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_WINDOW_SIZE, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isWindowSizeValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getWindowSize())) : Optional.empty())
					: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_MIN_OK_STATE_INIT, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMinOkStateInitValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMinOkStateInit())) : Optional.empty())
					: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_MAX_ERROR_STATE_INIT, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMaxErrorStateInitValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMaxErrorStateInit())) : Optional.empty())
					: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_MIN_OK_STATE_VALID, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMinOkStateValidValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMinOkStateValid())) : Optional.empty())
					: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_MAX_ERROR_STATE_VALID, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMaxErrorStateValidValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMaxErrorStateValid())) : Optional.empty())
					: Optional.empty();
		});

		ret.put(COM_SPEC_PROPS_MIN_OK_STATE_INVALID, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMinOkStateInvalidValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMinOkStateInvalid())) : Optional.empty())
					: Optional.empty();
		});

		// This is the final ComSpec entry, and it follows the same two-level presence and validity
		// check as the others.
		ret.put(COM_SPEC_PROPS_MAX_ERROR_STATE_INVALID, c -> {
			return c.comSpecProps.isPresent() ?
					(c.comSpecProps.get().isMaxErrorStateInvalidValid() ? Optional.of(new ConfigIntegerValue(c.comSpecProps.get().getMaxErrorStateInvalid())) : Optional.empty())
					: Optional.empty();
		});

		// The returned map holds only the ComSpec-prefixed keys; initResourceKeyToFuncMap merges
		// it last.
		return ret;
	}
}
