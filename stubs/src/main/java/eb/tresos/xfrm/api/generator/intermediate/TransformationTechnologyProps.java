/* Stand-in for the xfrm API's value of version, protocol and transformer class of a technology. */
package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.transformer.TransformerClassEnum;

import java.util.Objects;

public final class TransformationTechnologyProps {

    private final String version;
    private final String protocol;
    private final TransformerClassEnum transformerClass;

    public TransformationTechnologyProps(String version, String protocol, TransformerClassEnum transformerClass) {
        this.version = version;
        this.protocol = protocol;
        this.transformerClass = transformerClass;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransformationTechnologyProps)) {
            return false;
        }
        final TransformationTechnologyProps props = (TransformationTechnologyProps) other;
        return Objects.equals(version, props.version) && Objects.equals(protocol, props.protocol)
                && transformerClass == props.transformerClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, protocol, transformerClass);
    }
}
