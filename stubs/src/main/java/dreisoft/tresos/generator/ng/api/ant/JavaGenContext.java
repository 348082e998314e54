/*
 * Stand-in for the host's template context: the file a template writes and the generator
 * environment (gen) that all templates of a run share.
 */
package dreisoft.tresos.generator.ng.api.ant;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JavaGenContext {

    /** The generator environment shared by the run. */
    public final Gen gen;

    /** Name of the file the template writes, or null outside a template. */
    public final String fileName;

    public JavaGenContext(Gen gen, String fileName) {
        this.gen = gen;
        this.fileName = fileName;
    }

    /** Returns the context handed to a template as its argument. */
    public static JavaGenContext get(Object argument, StringBuffer out) throws IOException {
        if (!(argument instanceof JavaGenContext)) {
            throw new IOException("The template argument is not a JavaGenContext: " + argument);
        }
        return (JavaGenContext) argument;
    }

    /** Variables of the run and its error state. */
    public static final class Gen {

        private final CodeGeneratorContext host;
        private final Map<String, Object> variables = new HashMap<>();

        public Gen(CodeGeneratorContext host) {
            this.host = host;
        }

        public void setVariable(String name, Object value) {
            variables.put(name, value);
        }

        public <T> T getVariable(String name, Class<T> type, T defaultValue) {
            final Object value = variables.get(name);
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        }

        public boolean hasErrors() {
            return host.hasErrors();
        }
    }
}
