/* Stand-in for the host's data transformation (a transformer chain); read by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer;

import java.util.List;

public interface IDataTransformation {

    String getShortName();

    List<ITransformationTechnology> getTransformerChains();
}
