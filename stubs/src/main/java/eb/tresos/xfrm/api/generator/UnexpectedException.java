/* Stand-in for the xfrm API's exception of a template or file that failed. */
package eb.tresos.xfrm.api.generator;

public class UnexpectedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnexpectedException(String message, Throwable cause) {
        super(message, cause);
    }
}
