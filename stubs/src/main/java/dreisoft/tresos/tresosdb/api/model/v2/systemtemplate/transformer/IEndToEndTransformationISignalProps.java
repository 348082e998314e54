/* Stand-in for the host's E2E props of a signal; read from the input by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public interface IEndToEndTransformationISignalProps {

    long[] getDataIds();

    boolean isDataLengthValid();

    long getDataLength();

    boolean isMinDataLengthValid();

    long getMinDataLength();

    boolean isMaxDataLengthValid();

    long getMaxDataLength();
}
