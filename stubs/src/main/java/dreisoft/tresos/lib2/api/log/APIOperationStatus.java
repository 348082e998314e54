/*
 * Stand-in for the host's operation status: a code, a severity and parameters; the message is
 * the bundle entry under the code, formatted with the parameters.
 */
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Date;

public abstract class APIOperationStatus {

    private final String code;
    private final int severity;
    private final Object[] parameters;

    protected APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
        this(code, severity, parameters, userStatus, new Date());
    }

    protected APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
        this.code = code;
        this.severity = severity;
        this.parameters = parameters == null ? new Object[0] : parameters.clone();
    }

    /** Name under which the message bundle of this status class is registered. */
    public abstract String getResourceBundleName();

    public String getCode() {
        return code;
    }

    public int getSeverity() {
        return severity;
    }

    public String getMessage() {
        final String pattern = ResourceHandler.getResourceBundle(getResourceBundleName()).getString(code);
        return MessageFormat.format(pattern, parameters);
    }
}
