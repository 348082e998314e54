/*
 * Builds the text of a C header for the E2E transformer from a Model taken out of the generation
 * context. generate() appends fixed text constants in order, splicing in model values between
 * them: the include guard name, one include per used profile, the partition infix for the init and
 * deinit declarations, and, per transformer, a doc comment plus a declaration macro chosen by its
 * INVERSE and IN_PLACE flags. Every constant embeds the line separator fixed when the instance is
 * built. The output runs: guard open, includes, partition declarations, transformer declarations,
 * guard close.
 */
package eb.tresos.e2exf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.e2exf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.e2exf.generator.intermediate.Model;
import eb.tresos.e2exf.generator.intermediate.Profile;
import eb.tresos.e2exf.generator.intermediate.Transformer;
import eb.tresos.e2exf.generator.intermediate.TransformerFlags;
import eb.tresos.xfrm.api.generator.FlagSet;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Each instance's text constants are bound to one line separator, so use create() when the
 * separator must differ from the system default.
 */
public class E2EXf_OsApp_Api_h  extends AbstractFileGenerator{

    /**
     * Static handoff slot: create() sets it just before construction so the NL initializer can
     * read it, then resets it to null. A plain construction afterwards therefore falls back to the
     * system separator.
     */
    protected static String nl;
    /**
     * Synchronized so another thread cannot change nl between setting it and constructing the
     * instance, which would give this instance the wrong separator.
     */
    public static synchronized E2EXf_OsApp_Api_h create(String lineSeparator)
    {
        nl = lineSeparator;
        E2EXf_OsApp_Api_h result = new E2EXf_OsApp_Api_h();
        nl = null;
        return result;
    }

    /**
     * Evaluated while the instance is constructed, before the TEXT_ fields below, which all
     * concatenate it. It must stay declared ahead of them, or they would see it as null.
     */
    public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
    protected final String TEXT_1 = "";
    /**
     * Ends in an open "#if (!defined " that the guard name completes. TEXT_3 then closes the
     * condition and starts a #define of the same name. For a guard X the result is "#if (!defined
     * X)" followed by "#define X".
     */
    protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR E2EXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module E2EXf." + NL + " *" + NL + " * \\author Acme Vehicle Systems Ltd, 12345 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Acme Vehicle Systems Ltd" + NL + " * All rights exclusively reserved for Acme Vehicle Systems Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#if (!defined ";
    protected final String TEXT_3 = ")" + NL + "#define ";
    protected final String TEXT_4 = NL + NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>         /* AUTOSAR standard types */" + NL + "#include <TransformerTypes.h>  /* Transformer specific standard types **/";
    /**
     * Profile-independent header, emitted only under the count check in generate().
     */
    protected final String TEXT_5 = NL + "#include <E2E_No_Check_E2EXf.h>  /* Profile independent definitions of functions and types */";
    /**
     * Together with TEXT_7 this wraps a profile's mapped name. A mapped name P yields "#include
     * <E2E_P_E2EXf.h>".
     */
    protected final String TEXT_6 = NL + "#include <E2E_";
    protected final String TEXT_7 = "_E2EXf.h>  /* Profile specific definitions of functions and types */";
    /**
     * Opens the code memory section and ends inside the init declaration macro. The partition
     * infix is appended next, and TEXT_9 starts with "_);", so an infix A becomes "A_".
     */
    protected final String TEXT_8 = NL + NL + "/*==================[macros]================================================*/" + NL + "" + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "#define E2EXF_START_SEC_CODE" + NL + "#include <E2EXf_MemMap.h>" + NL + "" + NL + "/**" + NL + " ** \\brief Initializes the state of a partition of the E2E Transformer." + NL + " **" + NL + " ** This function initializes the E2E library state structures, which is done by calling" + NL + " ** init-functions from all configured partitions." + NL + " **" + NL + " ** \\Reentrancy{Re-entrant}" + NL + " ** \\Synchronicity{Synchronous}" + NL + " **/" + NL + "E2EXF_DECL_FUNC_PARTITIONINIT(";
    protected final String TEXT_9 = "_);" + NL + "" + NL + "/**" + NL + " ** \\brief Deinitializes the state of a partition of the E2E Transformer." + NL + " **" + NL + " ** \\Reentrancy{Re-entrant}" + NL + " ** \\Synchronicity{Synchronous}" + NL + " **/" + NL + "E2EXF_DECL_FUNC_PARTITIONDEINIT(";
    protected final String TEXT_10 = "_);";
    protected final String TEXT_11 = NL;
    /**
     * TEXT_12 through TEXT_18 form the doc comment for a sending (non-inverse) transformer. The
     * mode word "in-place" or "out-of-place" is inserted after TEXT_12.
     */
    protected final String TEXT_12 = NL + "/**" + NL + " ** \\brief Protects the array/buffer to be transmitted, using the ";
    protected final String TEXT_13 = " transformation." + NL + " **";
    protected final String TEXT_14 = NL + " ** \\param[in]  InputBufferPtr  This argument holds the input data for the transformer.";
    protected final String TEXT_15 = NL + " ** \\param[in]  InputBufferLength  This argument holds the length of the E2E transformer's input" + NL + " **             data (in the inputBuffer argument).";
    protected final String TEXT_16 = NL + " ** \\param[in,out]  BufferPtr  This is the buffer where the E2E transformer places its output data." + NL + " **             With the E2E transformer configured for in-place transformation, it also contains" + NL + " **             its input data." + NL + " **             With the E2E transformer using in-place transformation and having a headerLength" + NL + " **             different from 0, the output data of the previous transformer begin at position" + NL + " **             headerLength.";
    protected final String TEXT_17 = NL + " ** \\param[out]  BufferPtr  This is the buffer where the E2E transformer places its output data.";
    protected final String TEXT_18 = NL + " **             It is the buffer allocated by the RTE, where the transformed data has to be stored" + NL + " **             by the transformer." + NL + " ** \\param[out]  BufferLengthPtr  Used length of the buffer" + NL + " **" + NL + " ** \\return Function execution success status" + NL + " ** \\retval 0x00  (E_OK): Function performed successfully." + NL + " ** \\retval 0x77  (E_SAFETY_SOFT_RUNTIMEERROR): A runtime error occurred, safety properties could" + NL + " **               not be checked (state or status cannot be determined) but non-protected output" + NL + " **               data could be produced nonetheless." + NL + " ** \\retval 0xFF  (E_SAFETY_HARD_RUNTIMEERROR): A runtime error occurred, safety properties could" + NL + " **               not be checked and no output data could be produced." + NL + " **" + NL + " ** \\ServiceID{0x03}" + NL + " ** \\Reentrancy{Reentrant}" + NL + " ** \\Synchronicity{Synchronous}" + NL + " **/";
    /**
     * TEXT_19 through TEXT_25 mirror the sending texts for a receiving (inverse) transformer. They
     * add notes on NULL input and zero length, plus the full list of check return codes.
     */
    protected final String TEXT_19 = NL + "/**" + NL + " ** \\brief This function checks the received data. using the ";
    protected final String TEXT_20 = " inverse transformation." + NL + " **        If the data can be used by the caller, then the function returns E_OK." + NL + " **";
    protected final String TEXT_21 = NL + " ** \\param[in]  InputBufferPtr  This argument holds the input data for the transformer." + NL + " **             If executeDespiteDataUnavailability is set to true, Rte will hand over" + NL + " **             a NULL pointer to the transformer.";
    protected final String TEXT_22 = NL + " ** \\param[in]  InputBufferLength  This argument holds the length of the E2E transformer's input" + NL + " **             data (in the inputBuffer argument)." + NL + " **             If executeDespiteDataUnavailability is set to true and the transformer is" + NL + " **             executed without valid input data, the length will be equal to 0.";
    protected final String TEXT_23 = NL + " ** \\param[in,out]  BufferPtr  This is the buffer where the E2E transformer places its output data." + NL + " **             With the E2E transformer configured for in-place transformation, it also contains" + NL + " **             its input data." + NL + " **             With the E2E transformer using in-place transformation and having a headerLength" + NL + " **             different from 0, the output data of the previous transformer begin at position" + NL + " **             headerLength.";
    protected final String TEXT_24 = NL + " ** \\param[out]  BufferPtr  This is the buffer where the E2E transformer places its output data.";
    protected final String TEXT_25 = NL + " **             It is the buffer allocated by the RTE, where the transformed data has to be stored" + NL + " **             by the transformer." + NL + " ** \\param[out]  BufferLengthPtr  Used length of the buffer" + NL + " **" + NL + " ** \\return Function execution success status. The high nibble represents the state of the E2E" + NL + " **         state machine, the low nibble represents the status of the last E2E check." + NL + " **         For the following return codes, please see SWS Transformer General:" + NL + " ** \\retval 0x00 (E_OK) This means VALID_OK" + NL + " ** \\retval 0x01 (E_SAFETY_VALID_REP)" + NL + " ** \\retval 0x02 (E_SAFETY_VALID_SEQ)" + NL + " ** \\retval 0x03 (E_SAFETY_VALID_ERR)" + NL + " ** \\retval 0x05 (E_SAFETY_VALID_NND)" + NL + " **" + NL + " ** \\retval 0x20 (E_SAFETY_NODATA_OK)" + NL + " ** \\retval 0x21 (E_SAFETY_NODATA_REP)" + NL + " ** \\retval 0x22 (E_SAFETY_NODATA_SEQ)" + NL + " ** \\retval 0x23 (E_SAFETY_NODATA_ERR)" + NL + " ** \\retval 0x25 (E_SAFETY_NODATA_NND)" + NL + " **" + NL + " ** \\retval 0x30 (E_SAFETY_INIT_OK)" + NL + " ** \\retval 0x31 (E_SAFETY_INIT_REP)" + NL + " ** \\retval 0x32 (E_SAFETY_INIT_SEQ)" + NL + " ** \\retval 0x33 (E_SAFETY_INIT_ERR)" + NL + " ** \\retval 0x35 (E_SAFETY_INIT_NND)" + NL + " **" + NL + " ** \\retval 0x40 (E_SAFETY_INVALID_OK)" + NL + " ** \\retval 0x41 (E_SAFETY_INVALID_REP)" + NL + " ** \\retval 0x42 (E_SAFETY_INVALID_SEQ)" + NL + " ** \\retval 0x43 (E_SAFETY_INVALID_ERR)" + NL + " ** \\retval 0x45 (E_SAFETY_INVALID_NND)" + NL + " **" + NL + " ** \\retval 0x77 (E_SAFETY_SOFT_RUNTIMEERROR): A runtime error occurred, safety properties could not" + NL + " **         be checked (state or status cannot be determined) but non-protected output data could" + NL + " **         be produced nonetheless." + NL + " ** \\retval 0xFF (E_SAFETY_HARD_RUNTIMEERROR): A runtime error occurred, safety properties could not" + NL + " **         be checked and no output data could be produced." + NL + " **" + NL + " ** \\ServiceID{0x04}" + NL + " ** \\Reentrancy{Reentrant}" + NL + " ** \\Synchronicity{Synchronous}" + NL + " **/";
    /**
     * Prefix of each transformer declaration. generate() appends the direction and mode words
     * after it, then wraps the transformer name in TEXT_28 and TEXT_29.
     */
    protected final String TEXT_26 = NL + "E2EXF_DECL_FUNC_";
    protected final String TEXT_27 = "_";
    protected final String TEXT_28 = "(";
    protected final String TEXT_29 = ");";
    /**
     * Closes the code memory section opened in TEXT_8, then emits the remaining empty section
     * banners.
     */
    protected final String TEXT_30 = NL + NL + "#define E2EXF_STOP_SEC_CODE" + NL + "#include <E2EXf_MemMap.h>" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/" + NL;
    protected final String TEXT_31 = NL;
    /**
     * TEXT_32 and TEXT_33 wrap the same guard name used at the top, closing the conditional opened
     * by TEXT_2.
     */
    protected final String TEXT_32 = "#endif /* !defined( ";
    protected final String TEXT_33 = " ) */";
    protected final String TEXT_34 = NL;
    protected final String TEXT_35 = "/*==================[end of file]===========================================*/";
    protected final String TEXT_36 = NL;
    
    public String generate(Object argument)
    {
    // All output accumulates here. The context is handed this buffer, and the final string is read
    // from it.
    final StringBuffer stringBuffer = new StringBuffer();
     
    JavaGenContext context = null;
	// If the context cannot be obtained, the stack trace is printed and an empty string is
	// returned, so no partial header is produced.
	try {
		context = JavaGenContext.get(argument, stringBuffer);
	} catch (IOException e) {
		e.printStackTrace();
		return "";
	}
	// Computed once and reused three times: in the #if, the #define and the closing #endif
	// comment.
	final String guardName = getIncludeGuardName(context);
    
	// The model must be registered in the context under Model.ARG_NAME. It supplies the partition
	// handler, the profiles and the transformers used below.
	Model model = (Model) context.gen.getVariable(Model.ARG_NAME, Model.class, null);
    final GeneratorPartitionHandler partitionHandler = model.getGeneratorPartitionHandler();
    final Collection<Profile> supportedProfiles = model.getConfiguredProfiles();
    
    stringBuffer.append( TEXT_1 );
    stringBuffer.append( TEXT_2 );
    stringBuffer.append(guardName);
    stringBuffer.append( TEXT_3 );
    stringBuffer.append(guardName);
    stringBuffer.append( TEXT_4 );
    	
    // The profile-independent include is added only when this count, taken with a null profile and
    // true, is positive. getTransformersWithProfile is called with the same arguments below to
    // collect the matching transformers.
    if(model.getNumberOfTransformersPerPartition(null, true)>0) {
    stringBuffer.append( TEXT_5 );
    }
    
    // One include per configured profile whose transformer count (with false) is positive.
    // Configured profiles that have no transformers get no include.
    for (Profile p : supportedProfiles) {
    	if(model.getNumberOfTransformersPerPartition(p, false)>0) {
    stringBuffer.append( TEXT_6 );
    stringBuffer.append( p.getMappedName() );
    stringBuffer.append( TEXT_7 );
    		}
    	}
    // Declares partition init and deinit, both named with the same infix from the partition
    // handler.
    stringBuffer.append( TEXT_8 );
    stringBuffer.append( partitionHandler.getPartitionInfix() );
    stringBuffer.append( TEXT_9 );
    stringBuffer.append( partitionHandler.getPartitionInfix() );
    stringBuffer.append( TEXT_10);
    
	// Declaration order is set here: transformers of each configured profile, in the collection's
	// iteration order, followed by those returned for the null profile.
	Collection<Transformer> relevantTransformers = new ArrayList<Transformer>();

	for (Profile p : supportedProfiles)
		relevantTransformers.addAll(model.getTransformersWithProfile(p, false));
	relevantTransformers.addAll(model.getTransformersWithProfile(null, true));

	for (Transformer transformer : relevantTransformers) {
		FlagSet<TransformerFlags> flags = transformer.getFlags();

		String transformerName = transformer.getName();
		// IN_PLACE selects the in-place wording, the [in,out] BufferPtr text and the INPLACE macro
		// suffix.
		boolean inPlaceConfig = flags.contains(TransformerFlags.IN_PLACE);
		// INVERSE marks a receiver. It selects the check documentation and the INVXF macro part
		// instead of the protect ones.
		boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
    	
    stringBuffer.append(TEXT_11);
    if (!isReceiver) { 
    stringBuffer.append(TEXT_12);
    stringBuffer.append(inPlaceConfig ? "in-place" : "out-of-place");
    stringBuffer.append(TEXT_13);
     // The separate input-pointer parameter is documented only out-of-place. In-place, the input
     // sits in BufferPtr, as TEXT_16 describes.
     if (!inPlaceConfig) { 
    stringBuffer.append(TEXT_14);
     } 
    stringBuffer.append(TEXT_15 );
     // In-place the output buffer also carries the input, so it is documented as [in,out].
     // Out-of-place it is [out] only.
     if (inPlaceConfig) { 
    stringBuffer.append(TEXT_16);
     } else { 
    stringBuffer.append(TEXT_17 );
     } 
    stringBuffer.append(TEXT_18);
    } else { 
    stringBuffer.append(TEXT_19);
    stringBuffer.append(inPlaceConfig ? "in-place" : "out-of-place");
    stringBuffer.append(TEXT_20);
     if (!inPlaceConfig) {
    stringBuffer.append(TEXT_21);
     } 
    stringBuffer.append(TEXT_22);
     if (inPlaceConfig) { 
    stringBuffer.append(TEXT_23);
     } else { 
    stringBuffer.append(TEXT_24 );
     } 
    stringBuffer.append(TEXT_25);
     } 
    // The macro name is assembled from the flags. A sender configured out-of-place gives
    // E2EXF_DECL_FUNC_XF_OUTOFPLACE(name). A receiver configured in-place gives
    // E2EXF_DECL_FUNC_INVXF_INPLACE(name).
    stringBuffer.append(TEXT_26 );
    
    	stringBuffer.append(isReceiver ? "INVXF" : "XF");
    	stringBuffer.append("_");
    	stringBuffer.append(inPlaceConfig ? "INPLACE" : "OUTOFPLACE");
    	
    stringBuffer.append(TEXT_28);
    stringBuffer.append(transformerName);
    stringBuffer.append(TEXT_29);
    
	}
    // Emitted after the loop, so an empty transformer list still yields a complete header with
    // only the partition declarations.
    stringBuffer.append( TEXT_30);
    stringBuffer.append( TEXT_31);
    stringBuffer.append( TEXT_32 );
    stringBuffer.append(guardName);
    stringBuffer.append( TEXT_33);
    stringBuffer.append( TEXT_34);
    stringBuffer.append( TEXT_35 );
    stringBuffer.append( TEXT_36);
    // Returns the whole header as one string, with lines separated by NL.
    return stringBuffer.toString();
  }
}
