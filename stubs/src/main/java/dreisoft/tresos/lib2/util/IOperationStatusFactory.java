/* Stand-in for the host's factory interface of operation statuses. */
package dreisoft.tresos.lib2.util;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.Date;

public interface IOperationStatusFactory<T extends APIOperationStatus> {

    T newStatus(String code, Object[] params);

    T newStatus(String code, Object[] params, Date timestamp);

    Class<T> getOperationStatusClass();
}
