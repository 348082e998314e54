/*
 * Builds the complete text of the E2EXf API C header and returns it as one string. Callers get an
 * instance through create, which fixes the line separator used in every text fragment, and then
 * call generate with the generator argument. generate wraps the whole header in an include guard
 * named by the inherited getIncludeGuardName. Between the fixed section banners, it emits one
 * partition API include for each infix that the model's partition handler reports.
 */
package eb.tresos.e2exf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.e2exf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.e2exf.generator.intermediate.Model;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class E2EXf_Api_h extends AbstractFileGenerator
{
  
  /**
   * Static hand-off slot read by the NL initialiser. It is non-null only inside create, and the
   * class lock stops two concurrent calls from swapping each other's separator.
   */
  protected static String nl;
  // The line separator is only set while the instance fields are initialised.
  public static synchronized E2EXf_Api_h create(String lineSeparator)
  {
    nl = lineSeparator;
    E2EXf_Api_h result = new E2EXf_Api_h();
    // Cleared so that a later direct constructor call falls back to the platform separator instead
    // of reusing this one.
    nl = null;
    return result;
  }
  
  /**
   * Must stay declared before the TEXT fields, because their initialisers concatenate NL. After
   * create("\r\n"), every fragment carries CRLF line ends.
   */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "";
  /**
   * Ends in the middle of a directive, so the guard name appended next completes "#if (!defined
   * GUARD)".
   */
  protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR E2EXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module E2EXf." + NL + " *" + NL + " * \\author Example Vendor Inc, 00000 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Example Vendor Inc" + NL + " * All rights exclusively reserved for Example Vendor Inc," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#if (!defined ";
  protected final String TEXT_3 = ")" + NL + "#define ";
  protected final String TEXT_4 = NL + NL + "/*==================[includes]==============================================*/" + NL;
  protected final String TEXT_5 = NL + "#include <E2EXf";
  protected final String TEXT_6 = "_PartitionApi.h>       /* Generated partition API */";
  protected final String TEXT_7 = NL + NL + "/*==================[macros]================================================*/" + NL + "" + NL + "" + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/" + NL;
  protected final String TEXT_8 = NL;
  protected final String TEXT_9 = "#endif /* !defined( ";
  protected final String TEXT_10 = " ) */";
  protected final String TEXT_11 = NL;
  protected final String TEXT_12 = "/*==================[end of file]===========================================*/";
  protected final String TEXT_13 = NL;
  
  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    JavaGenContext ctx = null;
    try
    {
      // The context writes into the same buffer that is returned. If the context cannot be built,
      // the stack trace is printed and an empty string is returned instead of throwing.
      ctx = JavaGenContext.get(argument, stringBuffer);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    
    // Fetched once and appended three times, for the #if, the #define and the closing #endif
    // comment, so all three name one macro.
    String guardName = getIncludeGuardName(ctx);
    
	Model genModel = (Model)ctx.gen.getVariable(Model.ARG_NAME, Model.class, null);

	GeneratorPartitionHandler pHandler = genModel.getGeneratorPartitionHandler();
     stringBuffer.append(TEXT_1);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(guardName);
    stringBuffer.append(TEXT_3);
    stringBuffer.append(guardName);
    stringBuffer.append(TEXT_4);
    // Emits one include per infix, in iteration order. For an infix "_Core" the line is "#include
    // <E2EXf_Core_PartitionApi.h>" plus its comment; with no infixes the includes section stays
    // empty.
    for (String pInf : pHandler.getPartitionInfixes()) {
    stringBuffer.append(TEXT_5);
    stringBuffer.append(pInf);
    stringBuffer.append(TEXT_6);
    }
    stringBuffer.append(TEXT_7);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(TEXT_9);
    stringBuffer.append(guardName);
    stringBuffer.append(TEXT_10);
    stringBuffer.append(TEXT_11);
    stringBuffer.append(TEXT_12);
    stringBuffer.append(TEXT_13);
    return stringBuffer.toString();
  }
}
