/*
 * Stand-in for the xfrm API's generator context. Statuses reported through message or fatal reach
 * the host; a failed assertion reports its status and returns false. The fatal channel reports and
 * then ends the run with an IllegalStateException, which the host catches.
 */
package eb.tresos.xfrm.api.generator;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public class Context {

    public final CodeGeneratorContext genenv;
    public final JavaGenContext environment;
    public final Channel message;
    public final Channel fatal;

    public Context(CodeGeneratorContext genenv) {
        this.genenv = genenv;
        this.environment = new JavaGenContext(new JavaGenContext.Gen(genenv), null);
        this.message = new Channel(genenv, false);
        this.fatal = new Channel(genenv, true);
    }

    /** A report channel. */
    public static final class Channel {

        private final CodeGeneratorContext host;
        private final boolean endsRun;

        Channel(CodeGeneratorContext host, boolean endsRun) {
            this.host = host;
            this.endsRun = endsRun;
        }

        public void notify(APIOperationStatus status) {
            host.report(status);
            if (endsRun) {
                throw new IllegalStateException(status.getCode() + ": " + status.getMessage());
            }
        }

        public boolean assertTrue(boolean condition, APIOperationStatus status) {
            if (!condition) {
                notify(status);
            }
            return condition;
        }

        public boolean assertFalse(boolean condition, APIOperationStatus status) {
            return assertTrue(!condition, status);
        }

        public boolean assertLessOrEqual(long value, long limit, APIOperationStatus status) {
            return assertTrue(value <= limit, status);
        }
    }
}
