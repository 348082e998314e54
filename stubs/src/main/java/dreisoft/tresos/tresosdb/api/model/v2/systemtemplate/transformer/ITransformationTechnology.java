/* Stand-in for the host's transformation technology; read from the input by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public interface ITransformationTechnology {

    String getShortName();

    String getVersion();

    String getProtocol();

    TransformerClassEnum getTransformerClass();

    IEndToEndTransformationDescription getTransformationDescription();

    IBufferProperties getBufferProperties();
}
