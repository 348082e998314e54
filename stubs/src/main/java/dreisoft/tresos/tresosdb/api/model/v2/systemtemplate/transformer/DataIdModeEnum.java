/* Stand-in for the host's data ID mode enumeration. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public enum DataIdModeEnum {
    ALL_16_BIT, ALTERNATING_8_BIT, LOWER_12_BIT, LOWER_8_BIT;

    public String getStringValue() {
        return name();
    }
}
