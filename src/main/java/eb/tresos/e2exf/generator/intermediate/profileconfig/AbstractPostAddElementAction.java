/*
 * Runs a subclass-defined action on a newly added init element, but only when the subclass accepts
 * that element's name.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

public abstract class AbstractPostAddElementAction {
    public abstract boolean isExecute(String name);

    public abstract void doExecute(ConfigInitElement element);

    public final void execute(ConfigInitElement element) {
        if (isExecute(element.name))
            doExecute(element);
    }
}
