/*
 * Renders a named list value as a braced block, with the name as a comment after the opening brace
 * and the entries indented by the value itself.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

public class ConfigInitElementList extends ConfigInitElement {
    protected ConfigInitElementList(String name, ConfigValue value) {
        super(name, value);
    }

    @Override
    public void getFormattedOutput(StringBuilder out, int indentationLevel, String newLine, boolean isLast) {
        addIndentation(out, indentationLevel).append("{ /* ").append(this.name).append(" */").append(newLine);
        out.append(this.value.getFormattedOutput(indentationLevel, newLine));
        // The list output ends with newLine, so the closing brace starts its own line; a comma and
        // newLine follow it unless this is the last element.
        addIndentation(out, indentationLevel).append("}").append(isLast ? "" : "," + newLine);
    }
}
