/* Stand-in for the host's BSW module entry; read from the input by DataModelAccess. */
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces;

public interface IBswModuleEntry {

    String getShortName();
}
