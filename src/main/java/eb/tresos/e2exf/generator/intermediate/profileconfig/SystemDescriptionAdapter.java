package eb.tresos.e2exf.generator.intermediate.profileconfig;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationComSpecProps;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationDescription;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.IEndToEndTransformationISignalProps;

import eb.tresos.e2exf.generator.input.properties.E2EProperty;

import java.util.Optional;

/**
 * Adapter for the System Description Properties and a given E2E property.
 *
 * This is a pure aggregator for the parameters passed to every method
 * called to retrieve a Description property from the System Description.
 */
class SystemDescriptionAdapter {
	/**
	 * A lambda dereferences description or signalProps only when it needs them, so a null passed
	 * in for either is not detected until such a lambda runs.
	 */
	public final IEndToEndTransformationDescription description;
	public final IEndToEndTransformationISignalProps signalProps;
	/**
	 * comSpecProps must itself be a non-null Optional. The ComSpec lambdas call isPresent() on it
	 * without a null check.
	 */
	public final Optional<IEndToEndTransformationComSpecProps> comSpecProps;
	public final E2EProperty prop;

	/**
	 * Constructor assigning the parameters to the final class members.
	 *
	 * @param prop           E2EProperty belonging to the ComSpecProps
	 * @param description    the description to be searched
	 * @param signalProps    the signal properties to be searched
	 * @param comSpecProps   the ComSpecProps to be searched
	 */
	SystemDescriptionAdapter(E2EProperty prop,
			IEndToEndTransformationDescription description,
			IEndToEndTransformationISignalProps signalProps,
			Optional<IEndToEndTransformationComSpecProps> comSpecProps) {

		// The fields are final and are only assigned here, so an adapter can be passed to every
		// lookup function without any of them changing it.
		this.prop = prop;
		this.description = description;
		this.signalProps = signalProps;
		this.comSpecProps = comSpecProps;
	}
}
