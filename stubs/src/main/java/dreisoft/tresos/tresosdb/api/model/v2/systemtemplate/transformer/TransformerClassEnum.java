/* Stand-in for the host's transformer class enumeration. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public enum TransformerClassEnum {
    SAFETY, SERIALIZER;

    public String getStringValue() {
        return name();
    }
}
