/*
 * Stand-in for the xfrm API's file writer: runs a template and hands the text to the host as
 * <folder>/<module><infix>_<name>.<c|h>. A template or file that fails throws UnexpectedException.
 */
package eb.tresos.xfrm.api.generator.output;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;

public class FileTemplate {

    private final String module;

    public FileTemplate(String module) {
        this.module = module;
    }

    public void generate(Context ctxt, String infix, String name, FileType type,
            Class<? extends AbstractFileGenerator> templateClass) {
        final String fileName = module + infix + "_" + name + "." + type.extension;
        try {
            final AbstractFileGenerator template = templateClass.getDeclaredConstructor().newInstance();
            final String text = template.generate(new JavaGenContext(ctxt.environment.gen, fileName));
            ctxt.genenv.writeFile(type.folder + "/" + fileName, text);
        } catch (Exception e) {
            throw new UnexpectedException("Generating " + fileName + " failed", e);
        }
    }
}
