/*
 * Holds a single long config value, zero by default, and renders it as decimal text with a U
 * suffix, e.g. 42 becomes "42U".
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

public class ConfigIntegerValue extends ConfigValue {
    public static final String TYPE = "integer";
    private static final long DEFAULT = 0L;
    private long value;

    public ConfigIntegerValue() {
        this.value = DEFAULT;
    }

    ConfigIntegerValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }

    @Override
    public String getFormattedOutput(int indentationLevel, String newLine) {
        // Indentation and newLine are ignored because the value is written inline by the enclosing
        // element.
        return Long.valueOf(this.value).toString() + "U";
    }
}
