/*
 * Picks the element type from the value: integer lists become braced list elements, and every
 * other value becomes a single-line scalar element.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

public class ConfigInitElementFactory {
    private ConfigInitElementFactory() { }

    public static ConfigInitElement create(String name, ConfigValue value) {
        if (value instanceof ConfigIntegerValueList)
            return new ConfigInitElementList(name, value);
        return new ConfigInitElementSkalar(name, value);
    }
}
