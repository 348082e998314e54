/*
 * Base for text generators, giving subclasses a helper that appends four spaces per indentation
 * level to a builder and returns that builder.
 */
package eb.tresos.e2exf.generator.intermediate;

public abstract class GeneralOutput {
    protected static final String INDENTATION_SPACE = "    ";

    protected StringBuilder addIndentation(StringBuilder strBuf, int intentationLevel) {
        for (int i = 0; i < intentationLevel; ++i) {
            strBuf.append(INDENTATION_SPACE);
        }

        return strBuf;
    }
}
