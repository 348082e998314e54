/* Stand-in for the host's E2E com spec props of a receiving port; read by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public interface IEndToEndTransformationComSpecProps {

    boolean isDisableEndToEndCheckValid();

    boolean getDisableEndToEndCheck();

    boolean isMaxDeltaCounterValid();

    long getMaxDeltaCounter();

    boolean isMaxNoNewOrRepeatedDataValid();

    long getMaxNoNewOrRepeatedData();

    boolean isSyncCounterInitValid();

    long getSyncCounterInit();

    boolean isWindowSizeValid();

    long getWindowSize();

    boolean isMinOkStateInitValid();

    long getMinOkStateInit();

    boolean isMaxErrorStateInitValid();

    long getMaxErrorStateInit();

    boolean isMinOkStateValidValid();

    long getMinOkStateValid();

    boolean isMaxErrorStateValidValid();

    long getMaxErrorStateValid();

    boolean isMinOkStateInvalidValid();

    long getMinOkStateInvalid();

    boolean isMaxErrorStateInvalidValid();

    long getMaxErrorStateInvalid();
}
