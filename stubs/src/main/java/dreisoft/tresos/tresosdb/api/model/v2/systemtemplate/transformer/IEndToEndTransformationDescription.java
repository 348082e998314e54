/* Stand-in for the host's E2E transformation description; read from the input by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public interface IEndToEndTransformationDescription {

    String getProfileName();

    EndToEndProfileBehaviorEnum getProfileBehavior();

    long getUpperHeaderBitsToShift();

    ITransformationTechnology getTransformationTechnology();

    boolean isOffsetValid();

    long getOffset();

    boolean isCounterOffsetValid();

    long getCounterOffset();

    boolean isCrcOffsetValid();

    long getCrcOffset();

    boolean isDataIdNibbleOffsetValid();

    long getDataIdNibbleOffset();

    boolean isMaxDeltaCounterValid();

    long getMaxDeltaCounter();

    boolean isMaxNoNewOrRepeatedDataValid();

    long getMaxNoNewOrRepeatedData();

    boolean isSyncCounterInitValid();

    long getSyncCounterInit();

    boolean isDataIdModeValid();

    DataIdModeEnum getDataIdMode();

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
