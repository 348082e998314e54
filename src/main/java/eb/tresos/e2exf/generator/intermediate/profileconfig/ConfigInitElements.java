/*
 * Builds the ordered list of initializer elements for a set of E2E properties and renders them as
 * one text block. For each property, readElementValues tries the property's system-description
 * search locations in order. It reads each location through a function from a static
 * key-to-function map and keeps the first valid value; otherwise it uses a type-specific default.
 * Every added element is passed to the registered post-add actions, so actions must be registered
 * before reading if they are to see all elements. Rendering then walks the list and flags the
 * final element so it omits its trailing separator.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationDescription;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationISignalProps;

import eb.tresos.e2exf.generator.input.properties.E2EProperty;
import eb.tresos.e2exf.generator.intermediate.GeneralOutput;

import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class ConfigInitElements extends GeneralOutput {
    /**
     * Built once per class load and shared by all instances; its keys are the only search
     * locations that readElementValues accepts.
     */
    private static final Map<String, Function<SystemDescriptionAdapter, Optional<ConfigValue>>> RESOURCE_KEY_TO_GET_CONFIG_VALUE_FUNCTION_MAP = ConfigPropertiesMapFactory
            .initResourceKeyToFuncMap();

    /**
     * Kept in insertion order, which is both the property order and the output order; repeated
     * reads append rather than replace.
     */
    private final LinkedList<ConfigInitElement> parameterList = new LinkedList<>();
    private final Collection<AbstractPostAddElementAction> postAddElementActions = new LinkedList<>();

    public void readElementValues(Collection<E2EProperty> e2eprops,
            IEndToEndTransformationDescription description, IEndToEndTransformationISignalProps signalProps,
            Optional<IEndToEndTransformationComSpecProps> comspecProps) {

        for (E2EProperty property : e2eprops) {

            ListIterator<String> searchLocationsIterator = property.getSystemDescriptionSearchLocations()
                    .listIterator();

            String parameterSearchLocation = "";
            boolean isConfigPresent = false;

            // first search location yielding a valid value wins
            while (searchLocationsIterator.hasNext()) {
                parameterSearchLocation = searchLocationsIterator.next();
                // Every search location must be a map key, which is checked by assertion before
                // the lookup.
                Assert.assertTrue("Property not in System description mapping: " + parameterSearchLocation,
                        RESOURCE_KEY_TO_GET_CONFIG_VALUE_FUNCTION_MAP.containsKey(parameterSearchLocation));

                Function<SystemDescriptionAdapter, Optional<ConfigValue>> readPropertyFunction = RESOURCE_KEY_TO_GET_CONFIG_VALUE_FUNCTION_MAP
                        .get(parameterSearchLocation);

                // A fresh adapter wraps the property and the three description sources for each
                // lookup.
                Optional<ConfigValue> optionalConfig = readPropertyFunction
                        .apply(new SystemDescriptionAdapter(property, description, signalProps, comspecProps));

                isConfigPresent = isConfigValueValid(optionalConfig);
                if (isConfigPresent) {
                    addElementToResultSet(property.getName(), optionalConfig.get());
                    break;
                }
            }

            // Reached when the property has no search locations or none of them gives a valid
            // value, so each property adds exactly one element.
            if (!isConfigPresent) {
                ConfigValue defaultValue = getDefaultConfigValue(property.getDataType());
                addElementToResultSet(property.getName(), defaultValue);
            }
        }
    }

    private void addElementToResultSet(String name, ConfigValue value) {
        ConfigInitElement element = ConfigInitElementFactory.create(name, value);
        this.parameterList.add(element);
        // Actions run in registration order on each new element; an action added later is not
        // applied to elements already in the list.
        for (AbstractPostAddElementAction action : this.postAddElementActions)
            action.execute(element);
    }

    /**
     * A value counts as valid when present, except that an integer list must also have at least
     * one entry; an empty list falls through to the next search location.
     */
    private static boolean isConfigValueValid(Optional<ConfigValue> optional) {
        boolean isValid = false;
        if (optional.isPresent()) {
            ConfigValue config = optional.get();
            if (config instanceof ConfigIntegerValueList) {
                ConfigIntegerValueList configIntegerValues = (ConfigIntegerValueList) config;
                isValid = configIntegerValues.getValue().length > 0;
            } else
                isValid = true;
        }
        return isValid;
    }


    /**
     * Chooses by data type string: "integerlist" gives the list {0}, "constant" gives "0", and any
     * other type, including "integer" or an unknown one, gives integer 0.
     */
    private static ConfigValue getDefaultConfigValue(String propertyDataType) {
        ConfigValue defaultValue = new ConfigIntegerValue();

        if (ConfigIntegerValueList.TYPE.equals(propertyDataType)) {
            defaultValue = new ConfigIntegerValueList();
        } else if (ConfigConstantValue.TYPE.equals(propertyDataType)) {
            defaultValue = new ConfigConstantValue();
        }

        return defaultValue;
    }

    public String getFormattedElementListOutput(int indentationLevel, String newLine) {
        StringBuilder out = new StringBuilder();
        ListIterator<ConfigInitElement> it = this.parameterList.listIterator();
        while (it.hasNext()) {
            ConfigInitElement param = it.next();
            // isLast is true only for the final element; e.g. with three elements only the third
            // gets no separator, and an empty list yields an empty string.
            param.getFormattedOutput(out, indentationLevel, newLine, !it.hasNext());
        }
        return out.toString();
    }

    public void addPostAddElementAction(AbstractPostAddElementAction action) {
        this.postAddElementActions.add(action);
    }
}
