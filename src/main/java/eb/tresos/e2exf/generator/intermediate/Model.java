/*
 * Builds the generator's intermediate model from the input caches in one pass and then only
 * answers queries about it. newInstance reads the flag set and buffer length type from the input.
 * It checks each Xfrm implementation mapping's transformation technology against the expected E2E
 * safety technology, version 1.0.0, and passes only the mappings that match into a partition
 * handler. The handler, the configured profiles from the property cache and the
 * wait-for-first-data value are stored unchanged. Transformer counts, transformer lists and the
 * E2E state machine window size are computed from the handler on each call.
 */
package eb.tresos.e2exf.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.e2exf.generator.input.RootCache;
import eb.tresos.e2exf.generator.input.properties.Properties;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.FlagSet;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.BufferLengthType;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProps;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProtocol;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

/**
 * The intermediate model of the generator.
 */
public final class Model {

    /** Command line argument for model path. */
    public static final String ARG_NAME = String.format("arg.%s.model", "E2EXf");

    /**
     * Lower bound for the window size: it is always in the set that
     * getE2EStateMachineMaxWindowSize takes the largest of, so that result is at least 1.
     */
    public static final Long DEFAULT_E2ESM_MAX_WINDOW_SIZE = 1L;

    private static final String TRANSFORMER_TECHNOLOGY_VERSION = "1.0.0";

    private static final String TRANSFORMER_TECHNOLOGY_PROTOCOL = TransformationTechnologyProtocol.E2E.toString();

    private static final TransformerClassEnum TRANSFORMER_TECHNOLOGY_TANSFORMER_CLASS = TransformerClassEnum.SAFETY;

    /**
     * The one technology a mapping must reference to be accepted: the version, protocol and
     * transformer class constants above, combined so a single equality check covers all three.
     */
    private static final TransformationTechnologyProps EXPECTED_E2E_XF_TECH_PROPS = new TransformationTechnologyProps(
            TRANSFORMER_TECHNOLOGY_VERSION, TRANSFORMER_TECHNOLOGY_PROTOCOL, TRANSFORMER_TECHNOLOGY_TANSFORMER_CLASS);

    /**
     * Factory method.
     */
    public static Model newInstance(RootCache input, Properties propertyCache, Context context) {
        // Flags and buffer length type are read from the input independently of the mappings, so
        // they are set even when no mapping is valid.
        final FlagSet<ModelFlags> flags = ModelFlags.from(input);
        final BufferLengthType bufferLengthType = BufferLengthType.from(input);
        final GeneratorPartitionHandler partitionHandler = new GeneratorPartitionHandler();

        // One retriever, built from the signal and port maps, is shared by every mapping added
        // below.
        final EndToEndTransformationComSpecPropsRetriever e2eComSpecPropsRetriever = new EndToEndTransformationComSpecPropsRetriever(
                input.getSystemSignalToSenderReceiverMapping(), input.getSystemSignalGroupMapping(),
                input.getPortToPortMap());

        // A missing Xfrm cache gives an empty list and a model with no transformers; mappings are
        // visited in order, so each partition receives them in input order.
        input.getXfrm().map(XfrmCache::getXfrmImplementationMapping).orElse(Collections.emptyList()).stream()
                .forEachOrdered(mapping -> {
                    // A mapping that fails the check is skipped after its status is reported; the
                    // remaining mappings are still processed.
                    if (isTransformationTechnologyValid(context, mapping)) {
                        partitionHandler.addTransformersToTransformerCollection(context, mapping,
                                e2eComSpecPropsRetriever, propertyCache);
                    }
        });
        return new Model(flags, bufferLengthType, partitionHandler, propertyCache.getConfiguredProfiles(),
                input.waitForFirstData, context);
    }

    /**
     * Returns whether the mapping references the expected E2E technology, reporting
     * MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY through the context when it does not; the
     * result is whatever assertTrue returns.
     */
    private static boolean isTransformationTechnologyValid(Context context, XfrmImplementationMappingCache mapping) {
        boolean result = false;

        // A mapping without a transformation technology reference has no technology to check: it is
        // reported as missing and skipped, like an invalid one.
        if (!mapping.getXfrmTransformationTechnologyRef().isPresent()) {
            // Empty strings fill the path and configured-value slots of the message, since there
            // is no technology to read them from.
            return context.message.assertTrue(false, GeneratorOperationStatus.MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(
                    "", TRANSFORMER_TECHNOLOGY_VERSION, "", TRANSFORMER_TECHNOLOGY_PROTOCOL, "",
                    TRANSFORMER_TECHNOLOGY_TANSFORMER_CLASS.toString(), "", mapping.getName()));
        }

        ITransformationTechnology tech = getTransformationTechnology(context, mapping);
        final String version = tech.getVersion();
        final String protocol = tech.getProtocol();
        final TransformerClassEnum transformerClass = tech.getTransformerClass();
        // Stays empty when the technology has no transformer class, so the message then shows an
        // empty configured class.
        String configuredTransformerClass = "";

        // A null transformer class leaves result false, so such a technology is reported and
        // rejected without its version or protocol being compared.
        if (transformerClass != null) {
            configuredTransformerClass = transformerClass.toString();
            // Valid only when version, protocol and class all match; for example, version 1.0.0
            // with protocol E2E but a class other than SAFETY fails.
            result = EXPECTED_E2E_XF_TECH_PROPS.equals(
                    new TransformationTechnologyProps(version, protocol, transformerClass));
        }

        // The message pairs each expected value with the configured one and adds the technology's
        // path from getASPath and the mapping name, so a report shows which field differs.
        return context.message.assertTrue(result, GeneratorOperationStatus
                .MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY(
                        DataModelAccess.getASPath(tech),
                        TRANSFORMER_TECHNOLOGY_VERSION, version,
                                TRANSFORMER_TECHNOLOGY_PROTOCOL, protocol,
                                TRANSFORMER_TECHNOLOGY_TANSFORMER_CLASS.toString(), configuredTransformerClass,
                                mapping.getName()));
    }

    private static ITransformationTechnology getTransformationTechnology(Context context,
            XfrmImplementationMappingCache mapping) {
        // Only called after the reference was found present, so the outer get() holds; a reference
        // without a target is reported as a fatal status.
        if (!mapping.getXfrmTransformationTechnologyRef().get().getTarget().isPresent()) {
            context.fatal.notify(eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus
                    .FAILED_TO_GET_SYSD_ELEMENT("TransformationTechnology", "XfrmTransformationTechnologyRef",
                            mapping.getName()));
        }
        return mapping.getXfrmTransformationTechnologyRef().get().getTarget().get();
    }

    private final Context m_context;

    private final FlagSet<ModelFlags> m_flags;

    private final transient BufferLengthType m_bufferLengthType;

    private final GeneratorPartitionHandler m_partitionHandler;

    /**
     * Taken as given from the property cache and returned as-is by getConfiguredProfiles.
     */
    private final Collection<Profile> m_configuredProfiles;

    private final boolean m_initialValueForWaitForFirstData;

    /**
     * Private constructor. See <code>newInstance</code>.
     */
    private Model(FlagSet<ModelFlags> flags, BufferLengthType bufferLengthType,
            GeneratorPartitionHandler partitionHandler, Collection<Profile> configuredProfiles,
            boolean waitForFirstData, Context generatorContext) {
        m_flags = flags;
        m_bufferLengthType = bufferLengthType;
        m_partitionHandler = partitionHandler;
        m_initialValueForWaitForFirstData = waitForFirstData;
        m_configuredProfiles = configuredProfiles;
        m_context = generatorContext;
    }

    /**
     * Get maximum window size for E2ESM
     * @return the maximum configured window size for E2ESM in all the profiles, limited to the allowed maximum
     */
    public long getE2EStateMachineMaxWindowSize() {
        // The list will always have at least one element which specifies default value
        TreeSet<Long> windowSizes = new TreeSet<>();
        windowSizes.add(DEFAULT_E2ESM_MAX_WINDOW_SIZE);
        // Each collection adds one value; equal sizes collapse into one entry, which does not
        // matter because only the largest is used.
        for (TransformerCollection collection : this.m_partitionHandler.getAllTransformerCollections()) {
            windowSizes.add(collection.getE2EStateMachineMaximumWindowSize());
        }

        // A TreeSet keeps ascending order, so last() is the largest: collections reporting 3 and 5
        // give {1, 3, 5} and 5, and with no collections the result is 1.
        final long configuredMaximumWindowSize = windowSizes.last();
        return checkMaximumWindowSize(configuredMaximumWindowSize);
    }

    /**
     * Clamps the window size to 254, reporting E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM when the limit
     * is exceeded.
     */
    private long checkMaximumWindowSize(long configuredMaximumWindowSize) {
        long output = configuredMaximumWindowSize;
        final long maximumAllowedValue = 254;
        if (!this.m_context.message.assertLessOrEqual(configuredMaximumWindowSize, maximumAllowedValue,
                GeneratorOperationStatus.E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM(configuredMaximumWindowSize,
                        maximumAllowedValue))) {
            // A value above the limit is replaced rather than rejected: a configured 300 is
            // reported and 254 is returned, while 254 itself passes unchanged.
            output = maximumAllowedValue;
        }
        return output;
    }

    /**
     * @return the partition handler object for the generator
     */
    public GeneratorPartitionHandler getGeneratorPartitionHandler() {
        return this.m_partitionHandler;
    }

    /**
     * {@summary Get number of every unique transformers per partition}
     *
     * @param profile {@code (Profile)} Generator Profile object
     * @return The number of transformers
     */
    public int getNumberOfTransformersPerPartition(Profile profile, boolean disableEndToEndCheck) {
        // Looks up the collection for the partition name the handler reports and counts its
        // transformers for the profile; a name with no collection gives the count of a new empty
        // collection.
        return this.m_partitionHandler
                .getPartitionSpecificTransformerCollection(this.m_partitionHandler.getPartitionName())
                .getNumberOfTransformers(profile, disableEndToEndCheck);
    }

    /**
     * @param profile {@code (Profile)} Generator Profile object
     * @return collection of transformers with the given profile
     */
    public Collection<Transformer> getTransformersWithProfile(Profile profile, boolean disableEndToEndCheck) {
        // Same lookup as the count above, but returns the transformers themselves for the profile
        // and the end-to-end check setting.
        return this.m_partitionHandler
                .getPartitionSpecificTransformerCollection(this.m_partitionHandler.getPartitionName()).get(profile,
                        disableEndToEndCheck);
    }

    /**
     * @return Active profiles
     */
    public Collection<Profile> getConfiguredProfiles() {
        return this.m_configuredProfiles;
    }

    /**
     * @return whether or not the Get version info API should be generated
     */
    public boolean isVersionInfoApiEnabled() {
        // Reads the flag set that ModelFlags.from built from the input at construction.
        return this.m_flags.contains(ModelFlags.VERSION_INFO_API_ENABLED);
    }

    /**
     * @return whether E2EXf/Xf2E API gets 16 bit or 32 bit parameter
     */
    public BufferLengthType getBufferLengthType() {
        return m_bufferLengthType;
    }

    /**
     * @return whether the initial value for E2ESM check state WAIT_FOR_FIRST_DATA is true or false
     */
    public boolean initValueForWaitForFirstData() {
        return m_initialValueForWaitForFirstData;
    }
}
