/*
 * Holds a constant config value as text, taken from a caller-supplied mapping keyed by
 * system-description enum name, or "0" by default, and emits that text as is.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

import dreisoft.tresos.lib2.api.internal.Assert;

import java.util.LinkedHashMap;

public class ConfigConstantValue extends ConfigValue {
    public static final String TYPE = "constant";
    private static final String DEFAULT = "0";
    private final String constantValue;

    public ConfigConstantValue() {
        this.constantValue = DEFAULT;
    }

    public ConfigConstantValue(String sysDescEnum, LinkedHashMap<String, String> mapping) {
        // The enum name must be a key of the mapping, which is checked by assertion; e.g. mapping
        // {A=7} with "A" yields "7".
        Assert.assertTrue("No constant mapping for \"" + sysDescEnum + "\" found.",
                mapping.containsKey(sysDescEnum));
        this.constantValue = mapping.get(sysDescEnum);
    }

    String getValue() {
        return this.constantValue;
    }

    @Override
    public String getFormattedOutput(int indentationLevel, String newLine) {
        // Unlike integer values, no U suffix is added and indentation is ignored.
        return this.constantValue;
    }
}
