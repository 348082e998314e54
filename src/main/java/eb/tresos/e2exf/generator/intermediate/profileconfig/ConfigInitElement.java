/*
 * Base for one named entry of a generated initializer list: it pairs the entry name with its value
 * and leaves rendering to subclasses, which are told whether the entry is the last one.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

import eb.tresos.e2exf.generator.intermediate.GeneralOutput;

public abstract class ConfigInitElement extends GeneralOutput {
    public final String name;
    public final ConfigValue value;

    protected ConfigInitElement(String name, ConfigValue value) {
        this.name = name;
        this.value = value;
    }

    public abstract void getFormattedOutput(StringBuilder out, int indentationLevel, String newLine, boolean isLast);
}
