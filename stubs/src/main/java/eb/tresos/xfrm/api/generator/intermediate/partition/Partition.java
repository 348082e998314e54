/* Stand-in for the xfrm API's partition: a name and the elements kept for it. */
package eb.tresos.xfrm.api.generator.intermediate.partition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Partition<T> {

    private final String key;
    private final List<T> elements = new ArrayList<>();

    public Partition(String key, T element) {
        this.key = key;
        this.elements.add(element);
    }

    public String getKey() {
        return key;
    }

    public Collection<T> getElements() {
        return elements;
    }
}
