/*
 * Defines the plug-in's operation-status type and its nine message codes. The static initializer
 * first registers the resource bundle holding the message texts. It then registers each code with
 * OperationStatusRegistry, giving it a key, a code string built from CODEPREFIX and a severity,
 * and stores the value returned by register in the matching CODE_ constant. Statuses are created
 * in one of two ways. The nested factory looks the severity up in the registry. The static methods
 * at the end instead pass a fixed severity and pack their arguments, in parameter order, into the
 * array used to format the message.
 */
package eb.tresos.e2exf.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

/**
 * The OperationStatus for this plug-in.
 */
public class GeneratorOperationStatus extends APIOperationStatus {

    /**
     * Shared prefix of every registered code string, so the codes registered here run from
     * E2EXFGEN_1 to E2EXFGEN_9.
     */
    public static final String CODEPREFIX = "E2EXFGEN";

    /**
     * Each CODE_ constant is assigned exactly once in the static initializer below, which Java
     * runs before any static method or the factory can read these fields.
     */
    public static final String CODE_E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM;
    public static final String CODE_MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY;
    public static final String CODE_INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN;
    public static final String CODE_MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN;
    public static final String CODE_INVALID_UPPER_HEADER_BITS_TO_SHIFT;
    public static final String CODE_INVALID_HEADER_LENGTH;
    public static final String CODE_INVALID_MAX_DELTA_COUNTER;
    public static final String CODE_HEADER_LENGTH_MULTIPLE_OF_EIGHT;
    public static final String CODE_UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT;

    static {
        // The bundle is registered under the same name that getResourceBundleName returns, so the
        // two strings must be kept equal.
        ResourceHandler.registerResourceBundle("E2EXfGeneratorOperationStatus",
                "eb.tresos.e2exf.generated.resources.GeneratorOperationStatus",
                GeneratorOperationStatus.class.getClassLoader());

        // Each registration ties a message key to a code string and a severity. Only the first two
        // codes are warnings and the other seven are errors, and the static creation methods below
        // repeat these severities by hand.
        CODE_E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM = OperationStatusRegistry.register(GeneratorOperationStatus.class,
                "E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM", CODEPREFIX + "_1", IStatus.WARNING);
        CODE_MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY = OperationStatusRegistry.register(
                GeneratorOperationStatus.class, "MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY", CODEPREFIX + "_2",
                IStatus.WARNING);
        CODE_INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN = OperationStatusRegistry.register(
                GeneratorOperationStatus.class, "INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN",
                CODEPREFIX + "_3", IStatus.ERROR);
        CODE_MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN = OperationStatusRegistry.register(
                GeneratorOperationStatus.class, "MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN",
                CODEPREFIX + "_4", IStatus.ERROR);
        CODE_INVALID_UPPER_HEADER_BITS_TO_SHIFT = OperationStatusRegistry.register(GeneratorOperationStatus.class,
                "INVALID_UPPER_HEADER_BITS_TO_SHIFT", CODEPREFIX + "_5", IStatus.ERROR);
        CODE_INVALID_HEADER_LENGTH = OperationStatusRegistry.register(GeneratorOperationStatus.class,
                "INVALID_HEADER_LENGTH", CODEPREFIX + "_6", IStatus.ERROR);
        CODE_INVALID_MAX_DELTA_COUNTER = OperationStatusRegistry.register(GeneratorOperationStatus.class,
                "INVALID_MAX_DELTA_COUNTER", CODEPREFIX + "_7", IStatus.ERROR);
        CODE_HEADER_LENGTH_MULTIPLE_OF_EIGHT = OperationStatusRegistry.register(GeneratorOperationStatus.class,
                "HEADER_LENGTH_MULTIPLE_OF_EIGHT", CODEPREFIX + "_8", IStatus.ERROR);
        CODE_UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT = OperationStatusRegistry.register(
                GeneratorOperationStatus.class, "UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT", CODEPREFIX + "_9",
                IStatus.ERROR);
    }

    /**
     * Implementation of the IOperationStatusFactory for this OperationStatus class.
     */
    public static class GeneratorOperationStatusFactory implements IOperationStatusFactory<GeneratorOperationStatus> {

        /**
         * Severity comes from the registry entry for the given code rather than from the caller.
         * userStatus is always false, so the user-defined pattern is not used.
         */
        @Override
        public GeneratorOperationStatus newStatus(String code, Object[] params) {
            return new GeneratorOperationStatus(code,
                    OperationStatusRegistry.getSeverity(GeneratorOperationStatus.class, code), params, false);
        }

        /**
         * Same as the two-argument variant but keeps the supplied timestamp, using the public
         * five-argument constructor.
         */
        @Override
        public GeneratorOperationStatus newStatus(String code, Object[] params, Date timestamp) {
            return new GeneratorOperationStatus(code,
                    OperationStatusRegistry.getSeverity(GeneratorOperationStatus.class, code), params, false, timestamp);
        }

        /**
         * {@inheritDoc}
         * 
         * @see dreisoft.tresos.lib2.util.IOperationStatusFactory#getOperationStatusClass()
         */
        @Override
        public Class<GeneratorOperationStatus> getOperationStatusClass() {
            return GeneratorOperationStatus.class;
        }
    }

    /**
     * Constructs a new GeneratorOperationStatus.
     * 
     * <strong>Note:</strong> This is an internal API! Please use the static constructor methods instead! The visible-scope
     * matches the base class constructor only to allow internal-API hiding!
     * 
     * @param code the code to identify the operation-status
     * @param severity the desired severity of this OperationStatus
     * @param parameters the parameter objects to construct a nicely formatted message via MessageFormat
     * @param userStatus true to use the user-defined pattern
     */
    // Protected scope matches base class to allow hiding of this constructor.
    protected GeneratorOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
        // Passes everything straight to APIOperationStatus, since this class declares no instance
        // fields of its own.
        super(code, severity, parameters, userStatus);
    }

    /**
     * Constructs a new GeneratorOperationStatus.
     * 
     * <strong>Note:</strong> This is an internal API! Please use the static constructor methods instead! The visible-scope
     * matches the base class constructor only to allow internal-API hiding!
     * 
     * @param code the code to identify the operation-status
     * @param severity the desired severity of this OperationStatus
     * @param parameters the parameter objects to construct a nicely formatted message via MessageFormat
     * @param userStatus true to use the user-defined pattern
     * @param timestamp the time-stamp for this operation-status
     */
    public GeneratorOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
        super(code, severity, parameters, userStatus, timestamp);
    }

    /**
     * {@inheritDoc}
     * 
     * @see dreisoft.tresos.lib2.api.log.APIOperationStatus#getResourceBundleName()
     */
    @Override
    public String getResourceBundleName() {
        // Must match the first argument of registerResourceBundle in the static initializer.
        return "E2EXfGeneratorOperationStatus";
    }

    /**
     * Boxes both values as Long so they become message arguments 0 and 1. The WARNING used here is
     * kept equal to the severity registered for this code, because the factory path reads it from
     * the registry instead.
     */
    public static final GeneratorOperationStatus E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM(long configuredValue,
            long maximumAllowed) {
        return new GeneratorOperationStatus(GeneratorOperationStatus.CODE_E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM,
                IStatus.WARNING, new Object[] { new Long(configuredValue), new Long(maximumAllowed) }, false);
    }

    /**
     * The eight strings are stored as message arguments 0 to 7 in parameter order, so reordering
     * the parameters changes which placeholder each one fills.
     */
    public static final GeneratorOperationStatus MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(String element,
            String verShould, String verIs, String protoShould, String protoIs, String transClassShould,
            String transClassIs, String mapping) {
        return new GeneratorOperationStatus(
                GeneratorOperationStatus.CODE_MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY, IStatus.WARNING, new Object[] {
                        element, verShould, verIs, protoShould, protoIs, transClassShould, transClassIs, mapping },
                false);
    }

    /**
     * The serializer count is boxed as an Integer and lands in argument 3, after the three names.
     * The severity is ERROR, matching its registration.
     */
    public static final GeneratorOperationStatus INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN(
            String xfrmImplementationMapping, String dataTransformation, String requiredTransformerClass,
            int numberOfSerializers) {
        return new GeneratorOperationStatus(
                GeneratorOperationStatus.CODE_INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN, IStatus.ERROR,
                new Object[] { xfrmImplementationMapping, dataTransformation, requiredTransformerClass,
                        new Integer(numberOfSerializers)},
                false);
    }

    /**
     * Takes only strings, so no boxing is needed, and they fill arguments 0 to 2.
     */
    public static final GeneratorOperationStatus MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN(
            String xfrmImplementationMapping, String dataTransformation, String transformationTechnology) {
        return new GeneratorOperationStatus(
                GeneratorOperationStatus.CODE_MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN, IStatus.ERROR,
                new Object[] { xfrmImplementationMapping, dataTransformation, transformationTechnology }, false);
    }

    /**
     * Configured and expected values are boxed as Long in arguments 0 and 1, followed by the
     * technology and protocol names in arguments 2 and 3.
     */
    public static final GeneratorOperationStatus INVALID_UPPER_HEADER_BITS_TO_SHIFT(long configuredValue,
            long expectedValue, String transformationTechnology, String protocol) {
        return new GeneratorOperationStatus(GeneratorOperationStatus.CODE_INVALID_UPPER_HEADER_BITS_TO_SHIFT,
                IStatus.ERROR, new Object[] { new Long(configuredValue), new Long(expectedValue),
                        transformationTechnology, protocol },
                false);
    }

    /**
     * Unlike the bit-shift status, the transformer name comes first here. It is followed by the
     * configured and expected lengths as Long, then protocol and profile name.
     */
    public static final GeneratorOperationStatus INVALID_HEADER_LENGTH(String effectedTransformer,
            long configuredHeaderLength, long expectedValue, String protocol, String profileName) {
        return new GeneratorOperationStatus(GeneratorOperationStatus.CODE_INVALID_HEADER_LENGTH, IStatus.ERROR,
                new Object[] { effectedTransformer, new Long(configuredHeaderLength), new Long(expectedValue), protocol,
                        profileName },
                false);
    }

    /**
     * The configured value and the two bounds are boxed as Long. For example, a configured 0 with
     * bounds 1 and 10 gives the parameter array [0, 1, 10, profileName].
     */
    public static final GeneratorOperationStatus INVALID_MAX_DELTA_COUNTER(long configuredMaxDeltaCounter,
            long minAllowedValue, long maxAllowedValue, String profileName) {
        return new GeneratorOperationStatus(GeneratorOperationStatus.CODE_INVALID_MAX_DELTA_COUNTER, IStatus.ERROR,
                new Object[] { new Long(configuredMaxDeltaCounter), new Long(minAllowedValue),
                        new Long(maxAllowedValue), profileName },
                false);
    }

    /**
     * Only the transformer name and its configured length are passed. No divisibility test is made
     * here; the method just builds the status.
     */
    public static final GeneratorOperationStatus HEADER_LENGTH_MULTIPLE_OF_EIGHT(String effectedTransformer,
            long configuredHeaderLength) {
        return new GeneratorOperationStatus(GeneratorOperationStatus.CODE_HEADER_LENGTH_MULTIPLE_OF_EIGHT,
                IStatus.ERROR, new Object[] { effectedTransformer, new Long(configuredHeaderLength) }, false);
    }

    /**
     * Mirrors HEADER_LENGTH_MULTIPLE_OF_EIGHT, with the configured shift value as argument 1. Like
     * every creation method here, it does not validate its inputs.
     */
    public static final GeneratorOperationStatus UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT(
            String effectedTransformer, long configuredUpperHeaderBitsToShift) {
        return new GeneratorOperationStatus(GeneratorOperationStatus.CODE_UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT,
                IStatus.ERROR, new Object[] { effectedTransformer, new Long(configuredUpperHeaderBitsToShift) }, false);
    }
}
