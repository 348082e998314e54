/* Stand-in for the xfrm API's base of the generated templates: include guards and macro definitions. */
package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

public abstract class AbstractFileGenerator {

    public abstract String generate(Object argument);

    /** The file name in upper case with non-alphanumerics as underscores, e.g. E2EXF_CFG_H. */
    protected String getIncludeGuardName(JavaGenContext ctx) {
        return ctx.fileName.toUpperCase().replaceAll("[^A-Z0-9]", "_");
    }

    protected String defineMacro(String name, boolean value, String description, String nl) {
        return defineMacro(name, value ? "STD_ON" : "STD_OFF", description, nl);
    }

    protected String defineMacro(String name, long value, String description, String nl) {
        return defineMacro(name, value + "U", description, nl);
    }

    /** The brief comment, the guard against a second definition, then the definition. */
    protected String defineMacro(String name, String value, String description, String nl) {
        return "/** \\brief " + description + " */" + nl
                + "#if (defined " + name + ") /* to prevent double declaration */" + nl
                + "#error " + name + " already defined" + nl
                + "#endif /* if (defined " + name + ") */" + nl
                + "#define " + name + " " + value;
    }
}
