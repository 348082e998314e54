/* Stand-in for the host's generator parameters; the host command line passes none. */
package dreisoft.tresos.generator.api.generator;

public class ParameterSet {
}
