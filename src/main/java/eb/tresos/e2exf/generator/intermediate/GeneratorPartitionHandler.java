/*
 * Groups transformers by partition, keeping one TransformerCollection per partition name in the
 * inherited lookup. Each implementation mapping is resolved to its partition name, and its
 * transformers are appended to that partition's collection. The first mapping seen for a partition
 * creates the collection and registers both the collection and the partition name. Readers can
 * fetch one partition's collection, getting an empty collection for an unknown name, or all
 * collections flattened into a single list.
 */
package eb.tresos.e2exf.generator.intermediate;

import eb.tresos.e2exf.generator.input.properties.Properties;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;
import eb.tresos.xfrm.api.generator.intermediate.EndToEndTransformationComSpecPropsRetriever;
import eb.tresos.xfrm.api.generator.intermediate.partition.Partition;
import eb.tresos.xfrm.api.generator.intermediate.partition.PartitionHandler;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class GeneratorPartitionHandler extends PartitionHandler<TransformerCollection> {

    /**
     * Adds the transformers of the given mapping to the transformer collection of its partition.
     */
    public void addTransformersToTransformerCollection(Context context, XfrmImplementationMappingCache mapping,
            EndToEndTransformationComSpecPropsRetriever e2eComSpecPropsRetriever, Properties propertyCache) {

        // The partition comes from the mapping itself, and the match below uses Objects.equals, so
        // two null names also count as the same partition.
        final String partitionName = getPartitionNameFromCache(mapping);

        final Optional<Partition<TransformerCollection>> existingElement = this.lookup.stream()
                .filter(p -> Objects.equals(p.getKey(), partitionName)).findFirst();

        // An existing partition whose element list is empty is treated like an absent one, so the
        // else branch adds a new partition entry for the name.
        if (existingElement.isPresent() && !existingElement.get().getElements().isEmpty()) {
            // There must be only one 'TransformerCollection' per partition
            final Optional<TransformerCollection> optTransformers = existingElement.get().getElements().stream()
                    .findAny();
            if (optTransformers.isPresent()) {
                optTransformers.get().addTransformers(context, mapping, e2eComSpecPropsRetriever, propertyCache);
            }
        } else {
            // First mapping for this partition: build the collection and register both the
            // partition and its name, so later mappings with the same name join this collection.
            final TransformerCollection transformers = new TransformerCollection();
            transformers.addTransformers(context, mapping, e2eComSpecPropsRetriever, propertyCache);

            Partition<TransformerCollection> newElement = new Partition<>(partitionName, transformers);
            this.lookup.add(newElement);

            this.m_partitionNames.add(partitionName);
        }
    }

    public TransformerCollection getPartitionSpecificTransformerCollection(String partitionName) {
        final Optional<TransformerCollection> transformers = getElementsPerPartition(partitionName).stream()
                .findFirst();
        // An unknown partition name yields a new empty collection, so callers never receive null.
        if (transformers.isPresent()) {
            return transformers.get();
        }
        return new TransformerCollection();
    }

    /**
     * Returns the list of transformer collections. Each partition has its own collection.
     *
     * @return Collection of transformer collection objects.
     */
    public Collection<TransformerCollection> getAllTransformerCollections() {
        // Flattens every partition's elements into one list; with one collection per partition,
        // the list holds one entry per partition.
        return this.lookup.stream().flatMap(p -> p.getElements().stream()).collect(Collectors.toList());
    }
}
