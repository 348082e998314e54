/* Stand-in for the xfrm API's own operation statuses; messages in its GeneratorOperationStatus bundle. */
package eb.tresos.xfrm.api.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.ResourceHandler;

import org.eclipse.core.runtime.IStatus;

public class GeneratorOperationStatus extends APIOperationStatus {

    private static final String BUNDLE = "XfrmGeneratorOperationStatus";

    static {
        ResourceHandler.registerResourceBundle(BUNDLE,
                "eb.tresos.xfrm.api.generated.resources.GeneratorOperationStatus",
                GeneratorOperationStatus.class.getClassLoader());
    }

    private GeneratorOperationStatus(String code, int severity, Object... parameters) {
        super(code, severity, parameters, false);
    }

    @Override
    public String getResourceBundleName() {
        return BUNDLE;
    }

    public static GeneratorOperationStatus FAILED_TO_CREATE_LOCAL_CONFIG() {
        return new GeneratorOperationStatus("FAILED_TO_CREATE_LOCAL_CONFIG", IStatus.ERROR);
    }

    public static GeneratorOperationStatus START_CODE_GENERATION() {
        return new GeneratorOperationStatus("START_CODE_GENERATION", IStatus.INFO);
    }

    public static GeneratorOperationStatus SUCCESS(String module) {
        return new GeneratorOperationStatus("SUCCESS", IStatus.INFO, module);
    }

    public static GeneratorOperationStatus FAILURE(String module) {
        return new GeneratorOperationStatus("FAILURE", IStatus.ERROR, module);
    }

    public static GeneratorOperationStatus UNEXPECTED_EXCEPTION(String module, String stackTrace) {
        return new GeneratorOperationStatus("UNEXPECTED_EXCEPTION", IStatus.ERROR, module, stackTrace);
    }

    public static GeneratorOperationStatus FAILED_TO_GET_SYSD_ELEMENT(String type, String reference, String mapping) {
        return new GeneratorOperationStatus("FAILED_TO_GET_SYSD_ELEMENT", IStatus.ERROR, type, reference, mapping);
    }

    public static GeneratorOperationStatus FAILED_TO_GET_BSW_ENTRY(String reference, String mapping) {
        return new GeneratorOperationStatus("FAILED_TO_GET_BSW_ENTRY", IStatus.ERROR, reference, mapping);
    }

    public static GeneratorOperationStatus INCOMPATIBLE_VERSIONS(String apiVersion, String requiredVersion,
            String generator) {
        return new GeneratorOperationStatus("INCOMPATIBLE_VERSIONS", IStatus.ERROR, apiVersion, requiredVersion,
                generator);
    }
}
