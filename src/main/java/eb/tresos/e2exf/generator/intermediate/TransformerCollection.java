package eb.tresos.e2exf.generator.intermediate;

import eb.tresos.e2exf.generator.input.properties.Properties;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigInitElements;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * collection of all transformer elements, grouped by profile and ordered by name.
 */
public class TransformerCollection {

    private static final Comparator<Transformer> TRANSFORMER_COMPARATOR = new Comparator<Transformer>() {

        @Override
        public int compare(Transformer lhs, Transformer rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };
    /**
     * heap-stack of elements ordered by name
     */
    private final Map<Profile, Collection<Transformer>> m_elements;

    /**
     * Group Transformers based on profile, heap-stack sorted by name
     */
    public TransformerCollection() {
        m_elements = new HashMap<>();
    }

    /**
     * Add transformers to the collection.
     * - Get reference to serializer transformation technology.
     * - Retrieve end2end profile name.
     * - Retrieve signal choice associated
     *
     * @param context
     * @param mapping
     * @param retriever
     * @param propertyCache
     */
    public void addTransformers(final Context context, final XfrmImplementationMappingCache mapping,
                                final EndToEndTransformationComSpecPropsRetriever retriever, final Properties propertyCache) {

        // Each mapping is tried once as transformer and once as retransformer; either, both or
        // neither may be added.
        Transformer.newInstance(context, false, mapping, propertyCache, retriever)
                .ifPresent(t -> this.add(t));

        Transformer.newInstance(context, true, mapping, propertyCache, retriever)
                .ifPresent(t -> this.add(t));
    }

    /**
     * Returns list of <code>Transformer</code> instances for the specified
     * parameters.
     *
     * @param profile              indicates a specific profile.
     * @param disableEndToEndCheck disable end to end check flag value.
     * @return list of <code>Transformer</code> instances.
     */
    public Collection<Transformer> get(final Profile profile, final boolean disableEndToEndCheck) {

        // A PriorityQueue stream is not in name order, so each profile's queue is sorted by name.
        List<Transformer> elements = m_elements.values()
                .stream()
                .flatMap(t -> t.stream().sorted(TRANSFORMER_COMPARATOR))
                .filter(t -> t.getDisableEndToEndCheck() == disableEndToEndCheck)
                .collect(Collectors.toList());

        // A null profile means all profiles, filtered only by the disable flag.
        if (profile != null) {
            elements = elements.stream()
                    .filter(t -> t.getProfile().equals(profile))
                    .collect(Collectors.toList());
        }
        return elements;
    }

    /**
     * Returns the number of <code>Transformer</code> instances by the specified
     * parameters.
     *
     * @param profile
     * Specifies for which profile the
     * <code>Transformer</code> registers shall be returned.
     * @param disableEndToEndCheck disable end to end check flag value.
     * @return the number of registers in the collection
     */
    public int getNumberOfTransformers(final Profile profile, final boolean disableEndToEndCheck) {
        return get(profile, disableEndToEndCheck).size();
    }

    /**
     * Returns the max e2e state machine window size of all the transformers and
     * default value of @link Model.DEFAULT_E2ESM_MAX_WINDOW_SIZE.
     *
     * @return The max window size
     */
    public Long getE2EStateMachineMaximumWindowSize() {
        final TreeSet<Long> windowSizes = new TreeSet<>();
        // Seeded with the default so the maximum is at least the default even with no receiving
        // transformers.
        windowSizes.add(Model.DEFAULT_E2ESM_MAX_WINDOW_SIZE);

        for (Collection<Transformer> transformers : m_elements.values()) {
            for (Transformer transformer : transformers) {
                ConfigInitElements configElement = transformer.getSmConfigInitElements();
                // Only receiving transformers have state machine elements; sending ones return
                // null here and are skipped.
                if (configElement != null) {
                    windowSizes.add(transformer.getStateMachineWindowSize());
                }
            }
        }
        return windowSizes.last();
    }

    /**
     * Adds an element to the collection.
     *
     * @param element the new element to add to the collection.
     */
    private void add(final Transformer element) {
        final Profile profile = element.getProfile();
        if (!m_elements.containsKey(profile)) {
            // Initial capacity 1 is only a hint; the queue grows and orders by name through the
            // comparator.
            m_elements.put(profile, new PriorityQueue<Transformer>(1, TRANSFORMER_COMPARATOR));
        }

        m_elements.get(profile).add(element);
    }
}
