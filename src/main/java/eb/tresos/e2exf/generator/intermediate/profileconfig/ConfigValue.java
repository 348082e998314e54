package eb.tresos.e2exf.generator.intermediate.profileconfig;

import eb.tresos.e2exf.generator.intermediate.GeneralOutput;

/**
 * An abstract ConfigValue can store different values. It is usually extended to contain one value of one type,
 * e.g. an Integer value or a String value.
 *
 */
public abstract class ConfigValue extends GeneralOutput {
	/**
	 * Converts the class instances to a formatted string
	 *
	 * @param identationLevel  current identation level
	 * @param tabCharacter     character used for tab identation
	 * @return a formatted string containing the required information
	 */
	abstract String getFormattedOutput(int identationLevel, String tabCharacter);

}
