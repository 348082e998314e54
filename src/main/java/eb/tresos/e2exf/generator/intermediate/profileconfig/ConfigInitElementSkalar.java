/*
 * Renders a named scalar value on one indented line, followed by the name as a comment.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

public class ConfigInitElementSkalar extends ConfigInitElement {
    protected ConfigInitElementSkalar(String name, ConfigValue value) {
        super(name, value);
    }

    @Override
    public void getFormattedOutput(StringBuilder out, int indentationLevel, String newLine, boolean isLast) {
        addIndentation(out, indentationLevel);
        out.append(this.value.getFormattedOutput(indentationLevel, newLine)).append(isLast ? " " : ", ");
        out.append("/* ").append(this.name).append(" */").append(isLast ? "" : newLine);
    }
}
