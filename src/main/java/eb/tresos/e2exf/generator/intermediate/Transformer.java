package eb.tresos.e2exf.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces.IBswModuleEntry;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.EndToEndProfileBehaviorEnum;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IBufferProperties;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IDataTransformation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationDescription;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationISignalProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.ITransformationTechnology;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import eb.tresos.e2exf.generator.input.properties.E2EProperty;
import eb.tresos.e2exf.generator.input.properties.ProfileProperties;
import eb.tresos.e2exf.generator.input.properties.Properties;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigInitElements;
import eb.tresos.e2exf.generator.intermediate.profileconfig.WindowSizeCollector;
import eb.tresos.e2exf.generator.intermediate.profileconfig.checks.MaxDeltaCounterChecker;
import eb.tresos.e2exf.generator.intermediate.profileconfig.checks.MaxDeltaCounterInitChecker;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.FlagSet;
import eb.tresos.xfrm.api.generator.input.entity.DatabaseReference;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalCache;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmSignalChoiceCache;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;
import eb.tresos.xfrm.api.generator.intermediate.SafeTransformation;
import eb.tresos.xfrm.api.generator.intermediate.TransformationTechnologyProtocol;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Represents a transformer configuration.
 */
public final class Transformer implements Comparable<Transformer> {

    private final boolean m_disableEndToEndCheck;
    private final FlagSet<TransformerFlags> m_flags;
    private final Profile m_profile;
    private final String m_name;
    private final EndToEndProfileBehaviorEnum m_profileBehavior;
    private final ConfigInitElements m_profileConfigElements;
    private final ConfigInitElements m_smConfigElements;
    private final long m_bufferHeaderLength;
    private final long m_upperHeaderBitsToShift;

    /**
     * window sizes collected from the state machine configuration, always containing the default.
     */
    private final TreeSet<Long> stateMachineWindowSizes = new TreeSet<>();

    /**
     * Factory to create an optional Transformer instance based on the given
     * XfrmImplementationMappingCache. Always checks first for the existence of
     * the required data, and returns an empty optional result on missing
     * elements.
     *
     * @param context input context
     * @param isRetransformer if set get re-transformer, otherwise transformer.
     * @param mapping input XfrmImplementationMappingCache instance
     * @param propertyCache property cache
     * @param retriever message specification property retriever
     * @return optional transformer instance.
     */
    public static Optional<Transformer> newInstance(final Context context, final boolean isRetransformer,
            final XfrmImplementationMappingCache mapping, final Properties propertyCache,
            final EndToEndTransformationComSpecPropsRetriever retriever) {
        // get reference to bsw module entry.
        final Optional<DatabaseReference<IBswModuleEntry>> bswRef = isRetransformer
                ? mapping.getXfrmInvTransformerBswModuleEntryRef()
                : mapping.getXfrmTransformerBswModuleEntryRef();

        Optional<Transformer> output = Optional.empty();

        if (bswRef.isPresent()) {
            // get reference target.
            final Optional<IBswModuleEntry> bswm = bswRef.get().getTarget();

            if (bswm.isPresent()) {
                output = newInstance(context, isRetransformer, mapping, bswm.get(), propertyCache, retriever);
            } else {
                // A reference that cannot be resolved is fatal, whereas an absent reference just
                // yields an empty result.
                context.fatal.notify(GeneratorOperationStatus.FAILED_TO_GET_BSW_ENTRY(bswRef.get().getName(), mapping.getName()));
            }
        }
        // either bsw module entry not present or the factory ran into errors.
        return output;
    }

    /**
     * Optional factory method for Transfomer instansiation by providing bsw entry instance.
     *
     * @param context XFRM context.
     * @param isRetransformer <code>true</code> if instance represents retransformer instace,
     *                        or <code>false</code>instance representes transformer.
     * @param mapping input XfrmImplementationMappingcache instance.
     * @param bsw transformer bsw module entry instance.
     * @param propertyCache property cache
     * @param retriever message specification property retriever
     * @return optional transformer instance.
     */
    private static Optional<Transformer> newInstance(final Context context,
                                                     final boolean isRetransformer,
                                                     final XfrmImplementationMappingCache mapping,
                                                     final IBswModuleEntry bsw,
                                                     final Properties propertyCache,
                                                     final EndToEndTransformationComSpecPropsRetriever retriever) {
        // An absent or unresolved transformation technology reference yields an empty result
        // without a report.
        return mapping.getXfrmTransformationTechnologyRef()
                      .flatMap(DatabaseReference::getTarget)
                      .flatMap(transformer -> newInstance(context, isRetransformer, mapping, bsw, transformer,
                            propertyCache, retriever));
    }

    /**
     * Optional factory method for Transfomer instansiation, by providing bsw entry,
     * and transformation technology instances.
     *
     * @param context XFRM context.
     * @param isRetransformer <code>true</code> if instance represents retransformer instace,
     *                        or <code>false</code>instance representes transformer.
     * @param mapping input XfrmImplementationMappingcache instance.
     * @param bsw transformer bsw module entry instance.
     * @param transformer transformation technology instance.
     * @param propertyCache property cache
     * @param retriever message specification property retriever
     * @return optional transformer instance.
     */
    private static Optional<Transformer> newInstance(final Context context, final boolean isRetransformer,
            final XfrmImplementationMappingCache mapping, final IBswModuleEntry bsw, final ITransformationTechnology transformer,
            final Properties propertyCache, final EndToEndTransformationComSpecPropsRetriever retriever) {

        // A description of another type than end to end counts as missing.
        final IEndToEndTransformationDescription description = (IEndToEndTransformationDescription) Optional
                .ofNullable(transformer.getTransformationDescription())
                .filter(IEndToEndTransformationDescription.class::isInstance).orElse(null);

        final IBufferProperties buffer = transformer.getBufferProperties();

        Optional<Transformer> output = Optional.empty();

        // Missing description or buffer props yield an empty result without a report.
        if (description != null && buffer != null) {
            // Get serializer transformer Technology reference to be used for validations.
            final IDataTransformation xfChain = SafeTransformation.getXfChain(mapping, context);

            // A transformation technology not in the chain is reported as fatal and yields no
            // instance, so serializer lookup only runs for chain members.
            if (xfChain.getTransformerChains().contains(transformer)) {
                // Must precede both header checks, since the expected upper header shift and
                // header length depend on the serializer protocol.
                final ITransformationTechnology serializer = getSerializingTransformerFromTheChain(context, xfChain, mapping.getName());
                final String serializingProtocol = serializer.getProtocol();

                // Header length is only checked when the upper header shift passed; the first
                // failing check stops the chain and the result stays empty.
                if (isUpperHeaderBitsToShiftValid(description, serializingProtocol, context)) {
                    final ProfileProperties profileProps = propertyCache.getProfileProperties(description.getProfileName());
                    final Profile profile = profileProps.getProfile();
                    final Collection<E2EProperty> smProps = propertyCache.getSmProperties();

                    if (isHeaderLengthValid(buffer, profile.getName(), serializingProtocol, context)) {
                        // Without a signal, a signal choice or signal props the result is empty
                        // without any report.
                        output = mapping.getXfrmSignal()
                             .flatMap(XfrmSignalCache::getXfrmSignalChoice)
                             .flatMap(signalChoiceCache -> newInstance(context, isRetransformer, mapping, signalChoiceCache, bsw, description,
                                    buffer, profileProps, smProps, retriever));
                    }
                }
            } else {
                context.fatal.notify(eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN(mapping.getName(),
                    xfChain.getShortName(), transformer.getShortName()));
            }
        }
        // Either (1) the required configuration data was not present, or (2) the design validations
        // ran into errors.
        return output;
    }

    /**
     * Checks the validity of the Upper Header Bits to Shift parameter against the Serializing
     *  Transformer chain for static Data Transformations.
     *
     * @param e2eDescritpion  Instance of an End To End Transformation Description
     * @param serializingProtocol  Protocol for the serializer
     * @param context  input context to retrieve configuration data
     *
     * @return <code>true</code> if all checks have been performed successfully and the configuration
     *  is valid, or <code>false</code> otherwise.
     *
     * ============= ==========================================  ===============
     * Transformer   Serializer Transformation Technology Protocol Upper Header Bit
     *                                                            To Shift Value
     * ------------- ------------------------------------------- -------------------------
     * E2E           COM_BASED                                      Parameter Value shall be 0
     * E2E           SOMEIP                                         Parameter shall be configured
     *                                                              with a value of 64
     * ============= ==========================================  ===============
     */
    private static boolean isUpperHeaderBitsToShiftValid(final IEndToEndTransformationDescription e2eDescritpion,
            final String serializingProtocol, final Context context) {

        // A value that is not a multiple of 8 is reported once and the protocol-specific check is
        // skipped; protocols other than SOMEIP and COM_BASED accept any multiple of 8.
        boolean isValid = isMultipleOfEight(e2eDescritpion.getUpperHeaderBitsToShift());

        if (isValid) {
            // SOMEIP requires exactly 64 bits, COM_BASED exactly 0.
            if (TransformationTechnologyProtocol.SOMEIP.toString().equals(serializingProtocol)) {
                final long expectedValue = 64L;
                isValid = assertValueOfUpperHeaderBitsToShift(expectedValue, e2eDescritpion, serializingProtocol, context);
            } else if (TransformationTechnologyProtocol.COM_BASED.toString().equals(serializingProtocol)) {
                final long expectedValue = 0L;
                isValid = assertValueOfUpperHeaderBitsToShift(expectedValue, e2eDescritpion, serializingProtocol, context);
            }
        } else {
            context.fatal.notify(eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT(
                    e2eDescritpion.getTransformationTechnology().getShortName(), e2eDescritpion.getUpperHeaderBitsToShift()));
        }
        return isValid;
    }

    /**
     * Checks the validity of the Upper Header Bits to Shift for the value expected based on the
     * protocol and the transformer.
     *
     * @param expectedValue  The expected value for the parameter
     * @param e2eDescritpion  Instance of an End To End Transformation Description
     * @param serializingProtocol  Protocol for the serializer
     * @param context  input context to retrieve configuration data
     *
     * @return <code>true</code> if all checks have been performed successfully and the configuration
     *  is valid, or <code>false</code> otherwise.
     */
    private static boolean assertValueOfUpperHeaderBitsToShift(final long expectedValue,
            final IEndToEndTransformationDescription e2eDescritpion, final String serializingProtocol,
            final Context context) {
        // Reported as fatal through the context on mismatch, but the caller still receives false
        // and stops building the instance.
        boolean isValid = expectedValue == e2eDescritpion.getUpperHeaderBitsToShift();

        context.fatal.assertTrue(isValid, eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.INVALID_UPPER_HEADER_BITS_TO_SHIFT(
            e2eDescritpion.getUpperHeaderBitsToShift(), expectedValue,
            e2eDescritpion.getTransformationTechnology().getShortName(), serializingProtocol));

        return isValid;
    }

    /**
     * Checks if the header length of the buffer is valid for the given profile and serializer.
     *
     * @param properties  Buffer properties of the Transformer
     * @param profileName  Name of the profile
     * @param serializingProtocol  Protocol for the serializer
     * @param context  input context to retrieve configuration data
     *
     * @return <code>true</code> if all checks have been performed successfully and the configuration
     *  is valid, or <code>false</code> otherwise.
     */
    private static boolean isHeaderLengthValid(
            final IBufferProperties properties,
            final String profileName,
            final String serializingProtocol,
            final Context context) {
        final String parentTransformationTechnology = properties.getTransformationTechnology().getShortName();
        final long configuredHeaderLength = properties.getHeaderLength();

        // As with the upper header shift, a length that is not a multiple of 8 is reported and no
        // expected-value comparison is made.
        boolean isValid = isMultipleOfEight(configuredHeaderLength);

        if (isValid) {
            final Optional<Long> expectedHeaderLength = getExpectedHeaderLength(serializingProtocol, profileName);

            // No expected length exists for profiles or protocols outside the table, so any
            // multiple of 8 is then accepted.
            if (expectedHeaderLength.isPresent()) {
                final long expectedValue = expectedHeaderLength.get();

                isValid = configuredHeaderLength == expectedValue;
                context.fatal.assertTrue(isValid,
                    eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.INVALID_HEADER_LENGTH(parentTransformationTechnology,
                        configuredHeaderLength, expectedValue, serializingProtocol, profileName));
            }
        } else {
            context.fatal.notify(eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.HEADER_LENGTH_MULTIPLE_OF_EIGHT(
                parentTransformationTechnology, configuredHeaderLength));
        }
        return isValid;
    }

    /**
     * Checks if the given input is multiple of 8.
     *
     * @param input long value to be checked
     *
     * @return <code>true</code> if input is a multiple of 8, or <code>false</code> otherwise.
     */
    private static boolean isMultipleOfEight(final long input) {
        return input % 8 == 0;
    }

    /**
     * Returns the expected header length for a specific profile and serializer.
      * Following table shows the list of the configurations which have predefined headerLength value.
      * The other configuration don't have predefined header length value, and hence the
      * function will return Optional.empty().
     *
     * ============= ==========================================  ===============
     * Profile       Serializer Transformation Technology        Predefined
     *                                                           Header Length
     *                                                           Value in Bits
     * ------------- ------------------------------------------- -------------------------
     * any           COM_BASED                                   0
     * Profile 01    SOMEIP                                      16
     * Profile 02    SOMEIP                                      16
     * Profile PRN   SOMEIP                                      16
     * Profile JLR   SOMEIP                                      16
     * Profile 04    SOMEIP                                      96
     * Profile 05    SOMEIP                                      24
     * Profile 06    SOMEIP                                      40
     * Profile 07    SOMEIP                                      160
     * ============= ==========================================  ===============
     *
     * @param serializingProtocol protocol of the serializer
     * @param profileName name of the profile
     * @return long value of expected header length
     */
    private static final Optional<Long> getExpectedHeaderLength(final String serializingProtocol, final String profileName) {
        Optional<Long> output = Optional.empty();

        if (TransformationTechnologyProtocol.COM_BASED.toString().equals(serializingProtocol)) {
            output = Optional.of(0L);
        } else if (TransformationTechnologyProtocol.SOMEIP.toString().equals(serializingProtocol)) {
            // Profile names are compared against the string form of ProfileName; an unknown name
            // under SOMEIP gives an empty result.
            if (ProfileName.PROFILE_01.toString().equals(profileName)
                || ProfileName.PROFILE_02.toString().equals(profileName)
                || ProfileName.PROFILE_PRN.toString().equals(profileName)
                || ProfileName.PROFILE_JLR.toString().equals(profileName)) {
                output = Optional.of(16L);
            } else if (ProfileName.PROFILE_04.toString().equals(profileName)) {
                output = Optional.of(96L);
            } else if (ProfileName.PROFILE_05.toString().equals(profileName)) {
                output = Optional.of(24L);
            } else if (ProfileName.PROFILE_06.toString().equals(profileName)) {
                output = Optional.of(40L);
            } else if (ProfileName.PROFILE_07.toString().equals(profileName)) {
                output = Optional.of(160L);
            }
        }
        return output;
    }

    /**
     * Retrieves and checks the unique serialiging transformer technology instance found in the
     * provided transformer chain instance.
     *
     * @param context input context to check and retrieve data
     * @param xfChain input data transformation instance.
     * @param xfrmMappingShortName name of the mapping, used for reporting.
     * @return unique serializer transformation technology instance found in transformer chain.
     */
    private static ITransformationTechnology getSerializingTransformerFromTheChain(
            final Context context,
            final IDataTransformation xfChain,
            final String xfrmMappingShortName) {
        final TransformerClassEnum requiredTransformerClass = TransformerClassEnum.SERIALIZER;

        // Predicate matching serializers.
        final Predicate<ITransformationTechnology> filterCondition = transformer -> requiredTransformerClass.equals(transformer.getTransformerClass());

        // The serializers contained in the provided transformer chain.
        final Set<ITransformationTechnology> serializers =
                xfChain.getTransformerChains()
                       .stream()
                       .filter(filterCondition)
                       .collect(Collectors.toCollection(HashSet::new));

        // Duplicate entries of the same technology collapse in the HashSet, so a chain counts
        // distinct serializers.
        final boolean isNumberOfSerializersValid = serializers.size() == 1;
        context.fatal.assertTrue(isNumberOfSerializersValid,
                                 eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN(
                                     xfrmMappingShortName, xfChain.getShortName(), requiredTransformerClass.getStringValue(), serializers.size()));
        // Reached even when the count check failed; with no serializer at all, next() throws
        // NoSuchElementException, and with several an arbitrary one is returned.
        return serializers.iterator().next();
    }

    /**
     * Create an optional Transformer instance based on the given input references.
     *
     * @param context input context.
     * @param isRetransformer if set, represents retransformer, otherwise transformer.
     * @param mapping
     * @param signalChoice
     * @param bsw
     * @param description
     * @param buffer
     * @param profileProps
     * @param smProps
     * @param retriever
     * @return optional transformer instance, empty if the signal choice has no signal props.
     */
    private static Optional<Transformer> newInstance(
            final Context context,
            final boolean isRetransformer,
            final XfrmImplementationMappingCache mapping,
            final XfrmSignalChoiceCache signalChoice,
            final IBswModuleEntry bsw,
            final IEndToEndTransformationDescription description,
            final IBufferProperties buffer,
            final ProfileProperties profileProps,
            final Collection<E2EProperty> smProps,
            final EndToEndTransformationComSpecPropsRetriever retriever) {
        final Collection<IEndToEndTransformationComSpecProps> comSpecProps =
                retriever.getIEndToEndTransformationComSpecProps(mapping, signalChoice);
        return signalChoice.getTransformationISignalProps()
                .map(presentSignalProps ->
                        new Transformer(context, isRetransformer, bsw, description, buffer,
                                presentSignalProps, comSpecProps, profileProps, smProps));
    }

    @Override
    public int compareTo(final Transformer other) {
        // A null argument sorts before this instance; names are otherwise compared
        // lexicographically.
        if (other == null) {
            return 1;
        }
        return this.getName().compareTo(other.getName());
    }

    public final long getBufferHeaderLength() {
        return m_bufferHeaderLength;
    }

    public final FlagSet<TransformerFlags> getFlags() {
        return m_flags;
    }

    public String getName() {
        return m_name;
    }

    public Profile getProfile() {
        return m_profile;
    }

    public final String getProfileBehaviorStringRepresentation() {
        // Only profile behavior R4_2 maps to "TRUE"; any other value, including null, gives
        // "FALSE".
        if (m_profileBehavior == EndToEndProfileBehaviorEnum.R4_2) {
            return "TRUE";
        } else {
            return "FALSE";
        }
    }

    /**
     * returns the provided UpperHeaderBitsToShift value provided by the user.
     *
     * @return the configured upper header bits to shift
     */
    public final long getUpperHeaderBitsToShift() {
        return m_upperHeaderBitsToShift;
    }

    public final boolean getDisableEndToEndCheck() {
        return m_disableEndToEndCheck;
    }

    public ConfigInitElements getProfileConfigInitElements() {
        return m_profileConfigElements;
    }

    public ConfigInitElements getSmConfigInitElements() {
        return m_smConfigElements;
    }

    /**
     * Largest collected window size, for example 3 if the default and a configured 3 were
     * collected and the default is smaller; never below the default.
     */
    public Long getStateMachineWindowSize() {
        return stateMachineWindowSizes.last();
    }

    /**
    *
    * @param context
    * @param isReceiverTransformer
    * @param bsw
    * @param description
    * @param buffer
    * @param signalProps
    * @param e2eTransComSpecProps
    * @param profileProps
    * @param smProps
    */
   private Transformer(
           final Context context,
           boolean isReceiverTransformer,
           final IBswModuleEntry bsw,
           final IEndToEndTransformationDescription description,
           final IBufferProperties buffer,
           final IEndToEndTransformationISignalProps signalProps,
           final Collection<IEndToEndTransformationComSpecProps> e2eTransComSpecProps,
           final ProfileProperties profileProps,
           final Collection<E2EProperty> smProps) {

       // The default window size is seeded before any state machine element is read, so the set is
       // never empty and getStateMachineWindowSize never throws; the collector can only add
       // values, so the result is at least the default.
       stateMachineWindowSizes.add(Model.DEFAULT_E2ESM_MAX_WINDOW_SIZE);

       m_disableEndToEndCheck = SafeTransformation.isDisableEndToEndCheck(e2eTransComSpecProps);

       // Must run after m_disableEndToEndCheck is set: when end to end checks are disabled
       // overall, no per-signal comspec props are passed on, and profile and state machine
       // elements are read with an empty optional.
       final Optional<IEndToEndTransformationComSpecProps> comspecProps =
               filterEndToEndComSpecProps(m_disableEndToEndCheck, e2eTransComSpecProps);

       m_name = bsw.getShortName();
       m_flags = TransformerFlags.from(isReceiverTransformer, buffer);
       m_profile = profileProps.getProfile();

       // set up max delta counter validation callbacks
       final MaxDeltaCounterChecker maxDeltaCounterChecker = new MaxDeltaCounterChecker(profileProps.getProfile(), context);
       final MaxDeltaCounterInitChecker maxDeltaCounterInitChecker = new MaxDeltaCounterInitChecker(profileProps.getProfile(), context);

       // read profile config elements
       m_profileConfigElements = new ConfigInitElements();
       // add max delta counter related callbacks
       m_profileConfigElements.addPostAddElementAction(maxDeltaCounterChecker);
       m_profileConfigElements.addPostAddElementAction(maxDeltaCounterInitChecker);

       // The max delta counter checkers must be registered before this call, because they run as
       // post-add actions while the elements are read.
       m_profileConfigElements.readElementValues(profileProps.getProperties(), description, signalProps, comspecProps);

       m_profileBehavior = description.getProfileBehavior();

       // read state machine config elements only for reception side.
       if (isReceiverTransformer) {
           // set up window size collector
           final WindowSizeCollector collector = new WindowSizeCollector(stateMachineWindowSizes);
           m_smConfigElements = new ConfigInitElements();
           m_smConfigElements.addPostAddElementAction(collector);
           // Every window size read here is added by the collector into stateMachineWindowSizes,
           // whose largest entry getStateMachineWindowSize returns.
           m_smConfigElements.readElementValues(smProps, description, signalProps, comspecProps);
       } else {
           m_smConfigElements = null;
       }

       m_bufferHeaderLength = buffer.getHeaderLength();

       m_upperHeaderBitsToShift = description.getUpperHeaderBitsToShift();
   }

    /**
     * Returns the end to end comspec props optional instance using optionality logic, based on the given input.
     *
     * @param disableEndToEndCheck overall flag
     * @param props  e2e comspec props with per signal configuration
     * @return optional end to end communication specification properties instance.
     */
    private static Optional<IEndToEndTransformationComSpecProps> filterEndToEndComSpecProps(
            final boolean disableEndToEndCheck, final Collection<IEndToEndTransformationComSpecProps> props) {
        Optional<IEndToEndTransformationComSpecProps> output = Optional.empty();

        if (!disableEndToEndCheck) {
                // Takes the first props whose disable flag is valid and not set; with several such
                // entries, the first one the collection yields wins, and if none qualifies the
                // result is empty.
                output = props.stream().filter(x -> x.isDisableEndToEndCheckValid()).filter(x -> !x.getDisableEndToEndCheck()).findFirst();
        }

        return output;
    }
}
