/*
 * Builds the complete text of the E2EXf configuration C header and returns it as one string. As
 * with the API header, create fixes the line separator and generate wraps the output in an include
 * guard from getIncludeGuardName. Between the banners it includes Std_Types.h and emits five
 * macros through the inherited defineMacro, each with a descriptive text. Four macro values come
 * from the Model read out of the generator context, and one is fixed to true; the remaining
 * section banners are left empty.
 */
package eb.tresos.e2exf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.e2exf.generator.intermediate.Model;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class E2EXf_Cfg_h extends AbstractFileGenerator
{
  
  /**
   * Static slot that is valid only while create runs; the class lock serialises callers.
   */
  protected static String nl;
  // The line separator is only set while the instance fields are initialised.
  public static synchronized E2EXf_Cfg_h create(String lineSeparator)
  {
    nl = lineSeparator;
    E2EXf_Cfg_h result = new E2EXf_Cfg_h();
    nl = null;
    return result;
  }
  
  /**
   * The TEXT fields below read NL as they initialise, so it must be declared first. An instance
   * built directly with the constructor uses line.separator.
   */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "";
  protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR E2EXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module E2EXf." + NL + " *" + NL + " * \\author Example Vendor Inc, 00000 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Example Vendor Inc" + NL + " * All rights exclusively reserved for Example Vendor Inc," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#if (!defined ";
  protected final String TEXT_3 = ")" + NL + "#define ";
  protected final String TEXT_4 = NL + NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>" + NL + "" + NL + "/*==================[macros]================================================*/" + NL;
  /**
   * TEXT_5 to TEXT_13 are single separators placed around the macro definitions, with two appended
   * between each pair of consecutive macros.
   */
  protected final String TEXT_5 = NL;
  protected final String TEXT_6 = NL;
  protected final String TEXT_7 = NL;
  protected final String TEXT_8 = NL;
  protected final String TEXT_9 = NL;
  protected final String TEXT_10 = NL;
  protected final String TEXT_11 = NL;
  protected final String TEXT_12 = NL;
  protected final String TEXT_13 = NL;
  protected final String TEXT_14 = NL + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/" + NL;
  protected final String TEXT_15 = NL;
  protected final String TEXT_16 = "#endif /* !defined( ";
  protected final String TEXT_17 = " ) */";
  protected final String TEXT_18 = NL;
  protected final String TEXT_19 = "/*==================[end of file]===========================================*/";
  protected final String TEXT_20 = NL;
  
  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    JavaGenContext ctx = null;
    try
    {
      // If the context cannot be built, the error is only printed and an empty string is returned,
      // so nothing from the buffer reaches the caller.
      ctx = JavaGenContext.get(argument, stringBuffer);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    
    // Used for the #if, the #define and the closing #endif comment, so all three name the same
    // macro.
    String guardName = getIncludeGuardName(ctx);
    
	// Model.ARG_NAME is passed as the variable name to look up. Every macro value except
	// E2EXF_IN_USE is read from this model.
	Model genModel = (Model)ctx.gen.getVariable(Model.ARG_NAME, Model.class, null);

     stringBuffer.append(TEXT_1);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(guardName);
    stringBuffer.append(TEXT_3);
    stringBuffer.append(guardName);
    stringBuffer.append(TEXT_4);
    stringBuffer.append(TEXT_5);
    stringBuffer.append(defineMacro("E2EXF_VERSION_INFO_API", genModel.isVersionInfoApiEnabled(), "This macro specifies if the E2EXf_GetVersionInfo API is enabled by XfrmVersionInfoApi.", NL));
    stringBuffer.append(TEXT_6);
    stringBuffer.append(TEXT_7);
    // asCType yields the C type name of the configured length type, and that name becomes the
    // macro's value.
    stringBuffer.append(defineMacro("E2EXF_XFRMBUFFERLENGTH_TYPE", genModel.getBufferLengthType().asCType(), "Type of buffer length (uint32 or uint16) according to configuration parameter XfrmBufferLengthType.", NL));
    stringBuffer.append(TEXT_8);
    stringBuffer.append(TEXT_9);
    // Passed the constant true rather than a model value, so this macro does not vary with
    // configuration.
    stringBuffer.append(defineMacro("E2EXF_IN_USE", true, "This macro specifies if E2EXf module is in use.", NL));
    stringBuffer.append(TEXT_10);
    stringBuffer.append(TEXT_11);
    // Converted to text and upper-cased, so false becomes "false" and then "FALSE". The macro
    // value is therefore the word TRUE or FALSE, while the version-info flag is passed as a
    // boolean.
    stringBuffer.append(defineMacro("E2EXF_WAIT_FOR_FIRST_DATA_INIT_VALUE", Boolean.toString(genModel.initValueForWaitForFirstData()).toUpperCase(), "This macro specifies the initial value of WaitForFirstData profile parameter according to configuration parameter E2EWaitForFirstData.", NL));
    stringBuffer.append(TEXT_12);
    stringBuffer.append(TEXT_13);
    // Last macro; TEXT_14, which follows, holds the remaining section banners with nothing between
    // them.
    stringBuffer.append(defineMacro("E2ESM_MAX_WINDOW_SIZE", genModel.getE2EStateMachineMaxWindowSize(), "This macro specifies the maximum value of all configured windowSize profile parameter values.", NL));
    stringBuffer.append(TEXT_14);
    stringBuffer.append(TEXT_15);
    stringBuffer.append(TEXT_16);
    stringBuffer.append(guardName);
    stringBuffer.append(TEXT_17);
    stringBuffer.append(TEXT_18);
    stringBuffer.append(TEXT_19);
    stringBuffer.append(TEXT_20);
    return stringBuffer.toString();
  }
}
