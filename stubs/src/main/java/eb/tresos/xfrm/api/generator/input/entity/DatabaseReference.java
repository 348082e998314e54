/* Stand-in for the xfrm API's reference by short name into the system description. */
package eb.tresos.xfrm.api.generator.input.entity;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import java.util.Optional;

import org.w3c.dom.Node;

public final class DatabaseReference<T> {

    private final Node context;
    private final Class<T> type;
    private final String name;

    public DatabaseReference(Node context, Class<T> type, String name) {
        this.context = context;
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Empty when no object of the type has the name. */
    public Optional<T> getTarget() {
        return DataModelAccess.find(context, type, name);
    }
}
