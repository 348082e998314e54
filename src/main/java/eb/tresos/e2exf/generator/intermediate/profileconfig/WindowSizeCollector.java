/*
 * Gathers window sizes into a collection supplied by the caller. Each element whose name equals
 * the bare windowSize name, ignoring case, has its long value added to that collection.
 */
package eb.tresos.e2exf.generator.intermediate.profileconfig;

import java.util.Collection;

public class WindowSizeCollector extends AbstractPostAddElementAction {
	private final Collection<Long> encounteredWindowSizes;

	public WindowSizeCollector(Collection<Long> setToAddTo) {
		this.encounteredWindowSizes = setToAddTo;
	}

	@Override
	public boolean isExecute(String configInitElementName) {
		return ConfigPropertiesMapFactory.WINDOW_SIZE.equalsIgnoreCase(configInitElementName);
	}

	@Override
	public void doExecute(ConfigInitElement element) {
		// The cast expects every matching element to hold a ConfigIntegerValue; any other type
		// throws ClassCastException.
		ConfigIntegerValue windowSize = (ConfigIntegerValue) element.value;
		long windowSizeValue = windowSize.getValue();

		this.encounteredWindowSizes.add(windowSizeValue);

	}
}
