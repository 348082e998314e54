/* Stand-in for the xfrm API's transformation technology protocols. */
package eb.tresos.xfrm.api.generator.intermediate;

public enum TransformationTechnologyProtocol {
    E2E, SOMEIP, COM_BASED
}
