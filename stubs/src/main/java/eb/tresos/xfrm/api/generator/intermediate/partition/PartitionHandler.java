/*
 * Stand-in for the xfrm API's partition handler: partitions in the order they were added and the
 * current one. A mapping without XfrmEcucPartitionRef is in the default partition "", whose infix
 * is empty; the infix of partition Core0 is _Core0.
 */
package eb.tresos.xfrm.api.generator.intermediate.partition;

import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PartitionHandler<T> {

    protected final List<Partition<T>> lookup = new ArrayList<>();
    protected final List<String> m_partitionNames = new ArrayList<>();

    private String partitionName = "";

    public String getPartitionNameFromCache(XfrmImplementationMappingCache mapping) {
        return mapping.getXfrmEcucPartitionRef().orElse("");
    }

    public Collection<T> getElementsPerPartition(String name) {
        return lookup.stream().filter(p -> Objects.equals(p.getKey(), name)).flatMap(p -> p.getElements().stream())
                .collect(Collectors.toList());
    }

    public Collection<String> getPartitionNames() {
        return m_partitionNames;
    }

    public void setPartitionName(String name) {
        this.partitionName = name;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public String getPartitionInfix() {
        return infix(partitionName);
    }

    public Collection<String> getPartitionInfixes() {
        return m_partitionNames.stream().map(PartitionHandler::infix).collect(Collectors.toList());
    }

    private static String infix(String name) {
        return name.isEmpty() ? "" : "_" + name;
    }
}
