/* Stand-in for the host's buffer properties of a transformation technology; read by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

public interface IBufferProperties {

    long getHeaderLength();

    boolean getInPlace();

    ITransformationTechnology getTransformationTechnology();
}
