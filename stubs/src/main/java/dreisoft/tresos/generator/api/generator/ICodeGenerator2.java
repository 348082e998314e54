/* Stand-in for the host's code generator interface: only the members the generator implements. */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public interface ICodeGenerator2 {

    void generate(CodeGeneratorContext ctxt);

    void verifySystemModel(CodeGeneratorContext ctxt, APIOperationStatus status);

    String getDefaultMode();

    String[] getAvailableModes(ParameterSet parameters);
}
