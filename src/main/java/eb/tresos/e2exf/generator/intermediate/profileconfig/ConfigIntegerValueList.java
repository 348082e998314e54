/*
 * Holds a list of long config values and renders each one on its own line, one indentation level
 * deeper than the element, with U suffixes and commas between entries.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

public class ConfigIntegerValueList extends ConfigValue {
    public static final String TYPE = "integerlist";
    private static final long[] DEFAULT = { 0 };
    private long[] integerList;

    public ConfigIntegerValueList() {
        // The shared default is cloned, and the array constructor and getter copy as well, so no
        // caller can alter an instance's array or the default.
        this.integerList = DEFAULT.clone();
    }

    ConfigIntegerValueList(long[] integerList) {
        this.integerList = integerList.clone();
    }

    public long[] getValue() {
        return this.integerList.clone();
    }

    @Override
    public String getFormattedOutput(int indentationLevel, String newLine) {
        final StringBuilder out = new StringBuilder();
        // Loops over all but the last entry; e.g. {1, 2} gives "1U," and "2U", each on a line
        // ending in newLine. At least one entry is required, since the last index is read
        // unconditionally.
        for (int i = 0; i < this.integerList.length - 1; i++) {
            addIndentation(out, indentationLevel + 1).append(Long.valueOf(this.integerList[i]).toString()).append("U")
                    .append(",").append(newLine);
        }
        // last entry without trailing comma
        addIndentation(out, indentationLevel + 1)
                .append(Long.valueOf(this.integerList[this.integerList.length - 1]).toString())
                .append("U").append(newLine);
        return out.toString();
    }
}
