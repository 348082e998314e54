/*
 * Builds the text of one partition's C source file for E2E transformers by appending fixed string
 * fragments and names taken from the model to a StringBuffer. generate reads the Model from the
 * JavaGenContext, then walks the configured profiles and their transformers several times in a
 * fixed order: profile includes, state variables, configuration data, no-check inverse
 * configurations, the partition init body, and transformer function definitions. On each
 * transformer, the INVERSE and IN_PLACE flags pick the INVXF/XF and INPLACE/OUTOFPLACE parts of
 * every macro name. Many fragments end partway through a C line that the next fragment finishes,
 * so the order of appends must be kept.
 */
package eb.tresos.e2exf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.e2exf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.e2exf.generator.intermediate.Model;
import eb.tresos.e2exf.generator.intermediate.Profile;
import eb.tresos.e2exf.generator.intermediate.ProfileName;
import eb.tresos.e2exf.generator.intermediate.Transformer;
import eb.tresos.e2exf.generator.intermediate.TransformerFlags;
import eb.tresos.e2exf.generator.intermediate.profileconfig.ConfigInitElements;
import eb.tresos.xfrm.api.generator.FlagSet;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;
import java.util.Collection;

public class E2EXf_OsApp_Api_c extends AbstractFileGenerator {
	/**
	 * Set only for the length of a create call so that the NL initializer can read it; create
	 * resets it to null afterwards, so a plain constructor call falls back to the system line
	 * separator.
	 */
	protected static String nl;

	/**
	 * Synchronized because nl is shared static state: without the lock, two concurrent calls could
	 * each build an instance with the other's separator.
	 */
	public static synchronized E2EXf_OsApp_Api_c create(String lineSeparator) {
		nl = lineSeparator;
		E2EXf_OsApp_Api_c result = new E2EXf_OsApp_Api_c();
		nl = null;
		return result;
	}

	/**
	 * Evaluated during construction, so it captures whatever nl holds at that moment; every later
	 * fragment is built from this value.
	 */
	public final String NL = nl == null ? System.getProperties().getProperty("line.separator") : nl;
	protected final String EMPTY_PREFIX = "";
	/**
	 * Ends with the E2E_SM include and no trailing newline; each following fragment starts with
	 * NL, which supplies the line break.
	 */
	protected final String FILE_HEADER = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR E2EXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module E2EXf." + NL + " *" + NL + " * \\author Acme Embedded Ltd, 00000 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Acme Embedded Ltd" + NL + " * All rights exclusively reserved for Acme Embedded Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + NL + "/*==================[includes]==============================================*/" + NL + NL + "#include <E2E_SM.h>              /* E2E State Machine */";
	protected final String PROFILE_INCLUDE_START = NL + "#include <E2E_";
	protected final String PROFILE_INCLUDE_MIDDLE = ".h>             /* E2E Profile ";
	protected final String PROFILE_INCLUDE_END = " */";
	/**
	 * Ends with "#include <E2EXf" so that the raw partition infix, followed by
	 * PARTITION_API_AND_MACROS, completes the header name, e.g. infix Core0 gives
	 * E2EXfCore0_PartitionApi.h.
	 */
	protected final String STC_INCLUDE_AND_PARTITION_PREFIX = NL + "#include <E2E_E2EXf_Stc.h>           /* Static definitions of constants and types */" + NL + "#include <E2EXf";
	/**
	 * Ends mid-define; the infix plus PARTITION_INIT_SUFFIX complete it as
	 * E2EXf<infix>_PartitionInit, and the same chaining continues through
	 * PARTITION_DEINIT_SECTIONS.
	 */
	protected final String PARTITION_API_AND_MACROS = "_PartitionApi.h>       /* Generated partition API */" + NL + NL + "/*==================[macros]================================================*/" + NL + NL + "#if (defined E2EXF_EB_PARTITION_INITFUNC_NAME) /* to prevent double declaration */" + NL + "#error E2EXF_EB_PARTITION_INITFUNC_NAME already defined" + NL + "#endif /* if (defined E2EXF_EB_PARTITION_INITFUNC_NAME) */" + NL + NL + "#define E2EXF_EB_PARTITION_INITFUNC_NAME E2EXf";
	protected final String PARTITION_INIT_SUFFIX = "_PartitionInit" + NL + NL + "#if (defined E2EXF_EB_PARTITION_DEINITFUNC_NAME) /* to prevent double declaration */" + NL + "#error E2EXF_EB_PARTITION_DEINITFUNC_NAME already defined" + NL + "#endif /* if (defined E2EXF_EB_PARTITION_DEINITFUNC_NAME) */" + NL + NL + "#define E2EXF_EB_PARTITION_DEINITFUNC_NAME E2EXf";
	/**
	 * Ends with "#define E2EXF", which generate completes with the upper-cased infix and
	 * VAR_CLEARED_SECTION_START to form the partition's cleared-variable section name.
	 */
	protected final String PARTITION_DEINIT_SECTIONS = "_PartitionDeInit" + NL + NL + "/*==================[type definitions]======================================*/" + NL + NL + "/*==================[external function declarations]========================*/" + NL + NL + "/*==================[internal function declarations]========================*/" + NL + NL + "/*==================[external constants]====================================*/" + NL + NL + "/*==================[internal constants]====================================*/" + NL + NL + "/*==================[external data]=========================================*/" + NL + NL + "/*==================[internal data]=========================================*/" + NL + NL + "#define E2EXF";
	protected final String VAR_CLEARED_SECTION_START = "_START_SEC_VAR_CLEARED_ASIL_D_UNSPECIFIED" + NL + "#include <E2EXf_MemMap.h>" + NL;
	protected final String STATE_VAR_COMMENT_START = NL + "/** \\brief Define state variable for ";
	protected final String STATE_VAR_COMMENT_SPACE = " ";
	/**
	 * Joined with the flag-dependent words and separators, e.g. a non-inverse out-of-place
	 * transformer T of mapped profile M becomes "E2EXF_DEF_XFSTATEVAR_XF_M_OUTOFPLACE(T);".
	 */
	protected final String STATE_VAR_DEF_MACRO = "transformer */" + NL + "E2EXF_DEF_XFSTATEVAR_";
	protected final String STATE_VAR_SEP_1 = "_";
	protected final String STATE_VAR_SEP_2 = "_";
	protected final String STATE_VAR_OPEN_PAREN = "(";
	protected final String STATE_VAR_CLOSE = ");" + NL;
	protected final String VAR_CLEARED_SECTION_STOP_PREFIX = NL + "#define E2EXF";
	/**
	 * Closes the cleared section and ends with another "#define E2EXF" that the upper-cased infix
	 * and VAR_INIT_SECTION_START turn into the start of the 8-bit init section.
	 */
	protected final String VAR_CLEARED_SECTION_STOP = "_STOP_SEC_VAR_CLEARED_ASIL_D_UNSPECIFIED" + NL + "#include <E2EXf_MemMap.h>" + NL + NL + "#define E2EXF";
	protected final String VAR_INIT_SECTION_START = "_START_SEC_VAR_INIT_ASIL_D_8" + NL + "#include <E2EXf_MemMap.h>" + NL + NL + "/** \\brief Define variable holding the initialization state of a dedicated partition */" + NL + "E2EXF_DEF_VAR_PARTITIONINITSTATE;" + NL + NL + "#define E2EXF";
	/**
	 * Closes the partition-specific init section and opens the config data section, whose macro
	 * carries no partition infix.
	 */
	protected final String VAR_INIT_SECTION_STOP = "_STOP_SEC_VAR_INIT_ASIL_D_8" + NL + "#include <E2EXf_MemMap.h>" + NL + NL + "#define E2EXF_START_SEC_CONFIG_DATA_UNSPECIFIED" + NL + "#include <E2EXf_MemMap.h>" + NL;
	protected final String CONFIG_COMMENT_START = NL + "/** \\brief Define configuration data for ";
	protected final String CONFIG_COMMENT_SPACE = " ";
	protected final String CONFIG_DEF_MACRO = "transformer */" + NL + "E2EXF_DEF_CFG_";
	protected final String CONFIG_SEP_1 = "_";
	protected final String CONFIG_SEP_2 = "_";
	protected final String CONFIG_OPEN_PAREN = "(";
	/**
	 * Opens the initializer; the mapped profile name and PROFILE_CONFIG_COMMENT_END follow, so the
	 * first sub-block is labelled E2E_<mapped>Config.
	 */
	protected final String CONFIG_BODY_START = ") =" + NL + "{" + NL + "    { /* E2E_";
	protected final String PROFILE_CONFIG_COMMENT_END = "Config */";
	protected final String PROFILE_CONFIG_CLOSE = NL + "    },";
	protected final String SM_CONFIG_OPEN = NL + "    { /* E2E_SMConfig */";
	protected final String SM_CONFIG_CLOSE = NL + "    },";
	protected final String PXX_CONFIG_OPEN = NL + "    { /* E2E_PXXConfig */";
	protected final String UPPER_BITS_INDENT = NL + "        ";
	protected final String UPPER_BITS_SUFFIX = "U, /* UpperHeaderBitsToShift */";
	protected final String HEADER_LENGTH_INDENT = NL + "        ";
	protected final String HEADER_LENGTH_SUFFIX = "U, /* HeaderLength */";
	protected final String PROFILE_BEHAVIOR_INDENT = NL + "        ";
	protected final String PROFILE_BEHAVIOR_SUFFIX = " /* ProfileBehavior */";
	/**
	 * Used for every profile other than PROFILE_01 and PROFILE_02, which emit the transformer's
	 * own behaviour value instead.
	 */
	protected final String PROFILE_BEHAVIOR_UNUSED = NL + "        TRUE /* unused value of ProfileBehavior */";
	protected final String CONFIG_BLOCK_END = NL + "    }" + NL + "};" + NL;
	protected final String NO_CHECK_CONFIG_COMMENT_START = NL + "/** \\brief Define configuration data for ";
	/**
	 * Has no XF or INVXF part because only inverse no-check transformers reach this fragment, so
	 * the macro always reads E2EXF_DEF_CFG_INVXF_NO_CHECK_ followed by INPLACE or OUTOFPLACE.
	 */
	protected final String NO_CHECK_CONFIG_DEF_MACRO = " inverse transformer with disabled end-to-end check */" + NL + "E2EXF_DEF_CFG_INVXF_NO_CHECK_";
	protected final String NO_CHECK_OPEN_PAREN = "(";
	protected final String NO_CHECK_BODY_START = ") =" + NL + "{" + NL + "    { /* E2E_PXXConfig */";
	protected final String NO_CHECK_UPPER_INDENT = NL + "        ";
	protected final String NO_CHECK_UPPER_SUFFIX = "U, /* UpperHeaderBitsToShift */";
	protected final String NO_CHECK_HEADER_INDENT = NL + "        ";
	/**
	 * Closes the no-check block with a fixed TRUE for the unused ProfileBehavior field, so no
	 * profile test is needed there.
	 */
	protected final String NO_CHECK_CONFIG_END = "U, /* HeaderLength */" + NL + "        TRUE /* unused value of ProfileBehavior */" + NL + "    }" + NL + "};" + NL;
	/**
	 * Closes the config section, opens the code section and starts the partition init function;
	 * the per-transformer init calls are appended inside it.
	 */
	protected final String CONFIG_SECTION_STOP_AND_FUNC_START = NL + "#define E2EXF_STOP_SEC_CONFIG_DATA_UNSPECIFIED" + NL + "#include <E2EXf_MemMap.h>" + NL + NL + "/*==================[external function definitions]=========================*/" + NL + NL + "#define E2EXF_START_SEC_CODE" + NL + "#include <E2EXf_MemMap.h>" + NL + NL + "/** \\brief Define initialization function for all transformers of this partition */" + NL + "E2EXF_DEF_FUNC_PARTITIONINIT_START";
	protected final String PARTITION_INIT_CALL_START = NL + "E2EXF_INIT_XFSTATEVAR_";
	protected final String PARTITION_INIT_SEP_1 = "_";
	protected final String PARTITION_INIT_SEP_2 = "_";
	protected final String PARTITION_INIT_OPEN = "(";
	protected final String PARTITION_INIT_CLOSE = ");";
	/**
	 * Ends the init function and emits the de-init macro, which takes no per-transformer entries.
	 */
	protected final String PARTITION_INIT_STOP_AND_DEINIT = NL + "E2EXF_DEF_FUNC_PARTITIONINIT_STOP" + NL + NL + "/** \\brief Define de-initialization function for all transformers of this partition */" + NL + "E2EXF_DEF_FUNC_PARTITIONDEINIT" + NL;
	protected final String XF_FUNC_COMMENT_START = NL + "/** \\brief Define transformer function for ";
	protected final String XF_FUNC_COMMENT_SPACE = " ";
	protected final String XF_FUNC_DEF_MACRO = "transformer */" + NL + "E2EXF_DEF_FUNC_";
	protected final String XF_FUNC_SEP_1 = "_";
	protected final String XF_FUNC_SEP_2 = "_";
	protected final String XF_FUNC_OPEN = "(";
	protected final String XF_FUNC_CLOSE = ")" + NL;
	protected final String NO_CHECK_FUNC_COMMENT_START = NL + "/** \\brief Define transformer function for ";
	protected final String NO_CHECK_FUNC_DEF_MACRO = " inverse transformer with disabled end-to-end check */" + NL + "E2EXF_DEF_FUNC_";
	/**
	 * Placed between the XF or INVXF word and the placement word, e.g.
	 * "E2EXF_DEF_FUNC_INVXF_NO_CHECK_INPLACE(T)".
	 */
	protected final String NO_CHECK_FUNC_SUFFIX = "_NO_CHECK_";
	protected final String NO_CHECK_FUNC_OPEN = "(";
	protected final String NO_CHECK_FUNC_CLOSE = ")" + NL;
	protected final String INTERNAL_FUNC_SECTION = NL + "#define E2EXF_STOP_SEC_CODE" + NL + "#include <E2EXf_MemMap.h>" + NL + NL + "/*==================[internal function definitions]=========================*/" + NL;
	protected final String NEWLINE_BEFORE_EOF = NL;
	protected final String END_OF_FILE_MARKER = "/*==================[end of file]===========================================*/";
	protected final String TRAILING_NEWLINE = NL;

	/**
	 * Returns the complete C file text, or an empty string if the generator context cannot be
	 * obtained; the StringBuffer is handed to the context as well as being filled here.
	 */
	public String generate(Object argument) {
		final StringBuffer stringBuffer = new StringBuffer();
		JavaGenContext context = null;
		try {
			// An IOException is printed and turned into an empty result, so callers cannot tell a
			// failure apart from a file with no content.
			context = JavaGenContext.get(argument, stringBuffer);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		/*
		 * Generates the C source of a partition: state variables, configuration
		 * data, the partition init/de-init functions and the transformer
		 * functions, each defined via the matching E2EXf macro.
		 */

		Model model = (Model) context.gen.getVariable(Model.ARG_NAME, Model.class, null);
		final Collection<Profile> configuredProfiles = model.getConfiguredProfiles();
		final GeneratorPartitionHandler partitionHandler = model.getGeneratorPartitionHandler();
		// The upper-cased infix is used only in memory-section macro names, while the raw infix is
		// used in header and function names, e.g. Core0 yields E2EXFCORE0_START_SEC_... but
		// E2EXfCore0_PartitionInit.
		final String memSecInfix = partitionHandler.getPartitionInfix().toUpperCase();
		
		// Appends an empty string and leaves the buffer unchanged.
		stringBuffer.append(EMPTY_PREFIX);
		stringBuffer.append(FILE_HEADER);
		
		/* include the header of each profile used in this partition */
		for (final Profile profile : configuredProfiles) {
		
			// A profile's header is included only when this partition has at least one transformer
			// of that profile, so an unused profile adds no include line.
			if (model.getNumberOfTransformersPerPartition(profile, false) > 0) {
				stringBuffer.append(PROFILE_INCLUDE_START);
				// The mapped name appears twice, once in the file name and once in the trailing C
				// comment.
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(PROFILE_INCLUDE_MIDDLE);
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(PROFILE_INCLUDE_END);
			}
		}
		
		// The raw infix is inserted three times between fragments that each end where the infix
		// belongs, finishing the partition header name and the init and de-init function names.
		stringBuffer.append(STC_INCLUDE_AND_PARTITION_PREFIX);
		stringBuffer.append(partitionHandler.getPartitionInfix());
		stringBuffer.append(PARTITION_API_AND_MACROS);
		stringBuffer.append(partitionHandler.getPartitionInfix());
		stringBuffer.append(PARTITION_INIT_SUFFIX);
		stringBuffer.append(partitionHandler.getPartitionInfix());
		stringBuffer.append(PARTITION_DEINIT_SECTIONS);
		// Completes the "#define E2EXF" that ends PARTITION_DEINIT_SECTIONS, opening the
		// cleared-variable section for the state variables below.
		stringBuffer.append(memSecInfix);
		stringBuffer.append(VAR_CLEARED_SECTION_START);
		
		/* for each profile */
		for (final Profile profile : configuredProfiles) {
			// The same profile order and transformer query are used again by the config, init and
			// function loops, so each transformer's state variable, config, init call and function
			// line up by name.
			for (final Transformer transformer : model.getTransformersWithProfile(profile, false)) {
				final FlagSet<TransformerFlags> flags = transformer.getFlags();
				final String name = transformer.getName();
				final boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
				final boolean inPlace = flags.contains(TransformerFlags.IN_PLACE);
				
				stringBuffer.append(STATE_VAR_COMMENT_START);
				// Together with the next two appends this produces comment text such as "in-place
				// inverse transformer" or "out-of-place transformer".
				stringBuffer.append(inPlace ? "in-place" : "out-of-place");
				stringBuffer.append(STATE_VAR_COMMENT_SPACE);
				stringBuffer.append(isReceiver ? "inverse " : "");
				stringBuffer.append(STATE_VAR_DEF_MACRO);
				stringBuffer.append(isReceiver ? "INVXF" : "XF");
				stringBuffer.append(STATE_VAR_SEP_1);
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(STATE_VAR_SEP_2);
				stringBuffer.append(inPlace ? "INPLACE" : "OUTOFPLACE");
				stringBuffer.append(STATE_VAR_OPEN_PAREN);
				stringBuffer.append(name);
				stringBuffer.append(STATE_VAR_CLOSE);
			}
		}
		
		// Closes the cleared section and opens and closes the init-variable section; each "#define
		// E2EXF" left open by a fragment is completed by memSecInfix.
		stringBuffer.append(VAR_CLEARED_SECTION_STOP_PREFIX);
		stringBuffer.append(memSecInfix);
		stringBuffer.append(VAR_CLEARED_SECTION_STOP);
		stringBuffer.append(memSecInfix);
		stringBuffer.append(VAR_INIT_SECTION_START);
		stringBuffer.append(memSecInfix);
		stringBuffer.append(VAR_INIT_SECTION_STOP);
		
		/* for each profile */
		for (final Profile profile : configuredProfiles) {
		
			for (final Transformer transformer : model.getTransformersWithProfile(profile, false)) {
				final FlagSet<TransformerFlags> flags = transformer.getFlags();
				final String name = transformer.getName();
				final boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
				final boolean inPlace = flags.contains(TransformerFlags.IN_PLACE);
				// Both element lists are fetched for every transformer, but the state machine list
				// is written only for inverse ones.
				final ConfigInitElements profileConfigElements = transformer.getProfileConfigInitElements();
				final ConfigInitElements smConfigElements = transformer.getSmConfigInitElements();
		
				stringBuffer.append(CONFIG_COMMENT_START);
				stringBuffer.append(inPlace ? "in-place" : "out-of-place");
				stringBuffer.append(CONFIG_COMMENT_SPACE);
				stringBuffer.append(isReceiver ? "inverse " : "");
				stringBuffer.append(CONFIG_DEF_MACRO);
				stringBuffer.append(isReceiver ? "INVXF" : "XF");
				stringBuffer.append(CONFIG_SEP_1);
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(CONFIG_SEP_2);
				stringBuffer.append(inPlace ? "INPLACE" : "OUTOFPLACE");
				stringBuffer.append(CONFIG_OPEN_PAREN);
				stringBuffer.append(name);
				stringBuffer.append(CONFIG_BODY_START);
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(PROFILE_CONFIG_COMMENT_END);
				// The profile config list starts on its own line after the E2E_<mapped>Config
				// label; formatting is delegated to ConfigInitElements with arguments 2 and NL.
				stringBuffer.append(NL).append(profileConfigElements.getFormattedElementListOutput(2, NL));
				stringBuffer.append(PROFILE_CONFIG_CLOSE);
				/* only inverse transformers carry a state machine config */
				if (isReceiver) {
					stringBuffer.append(SM_CONFIG_OPEN);
					stringBuffer.append(NL).append(smConfigElements.getFormattedElementListOutput(2, NL));
					stringBuffer.append(SM_CONFIG_CLOSE);
				}
				// Every profile transformer, sending or inverse, ends with a PXX block holding the
				// header bit shift and header length, each followed by a U suffix in the C output.
				stringBuffer.append(PXX_CONFIG_OPEN);
				stringBuffer.append(UPPER_BITS_INDENT);
				stringBuffer.append(transformer.getUpperHeaderBitsToShift());
				stringBuffer.append(UPPER_BITS_SUFFIX);
				stringBuffer.append(HEADER_LENGTH_INDENT);
				stringBuffer.append(transformer.getBufferHeaderLength());
				stringBuffer.append(HEADER_LENGTH_SUFFIX);
				// Compares the profile's plain name, not its mapped name, against the two enum
				// constants' string forms to decide whether ProfileBehavior carries a real value.
				if ((ProfileName.PROFILE_01.toString().equals(profile.getName()))
						|| (ProfileName.PROFILE_02.toString().equals(profile.getName()))) {
					stringBuffer.append(PROFILE_BEHAVIOR_INDENT);
					stringBuffer.append(transformer.getProfileBehaviorStringRepresentation());
					stringBuffer.append(PROFILE_BEHAVIOR_SUFFIX);
				} else {
					stringBuffer.append(PROFILE_BEHAVIOR_UNUSED);
				}
				stringBuffer.append(CONFIG_BLOCK_END);
			}
		}
		
		/* for each transformer with E2E_NO_CHECK */
		/* for each transformer */
		for (final Transformer transformer : model.getTransformersWithProfile(null, true)) {
			
			// These are transformers returned by the (null, true) query; their macros use NO_CHECK
			// names and carry no profile part.
			final FlagSet<TransformerFlags> flags = transformer.getFlags();
			final String name = transformer.getName();
			final boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
			final boolean inPlace = flags.contains(TransformerFlags.IN_PLACE);
		
			/* only inverse NO_CHECK transformers have PXX configs */
			if (isReceiver) {
				stringBuffer.append(NO_CHECK_CONFIG_COMMENT_START);
				stringBuffer.append(inPlace ? "in-place" : "out-of-place");
				stringBuffer.append(NO_CHECK_CONFIG_DEF_MACRO);
				stringBuffer.append(inPlace ? "INPLACE" : "OUTOFPLACE");
				stringBuffer.append(NO_CHECK_OPEN_PAREN);
				stringBuffer.append(name);
				stringBuffer.append(NO_CHECK_BODY_START);
				stringBuffer.append(NO_CHECK_UPPER_INDENT);
				stringBuffer.append(transformer.getUpperHeaderBitsToShift());
				stringBuffer.append(NO_CHECK_UPPER_SUFFIX);
				stringBuffer.append(NO_CHECK_HEADER_INDENT);
				stringBuffer.append(transformer.getBufferHeaderLength());
				stringBuffer.append(NO_CHECK_CONFIG_END);
			}
		}
		
		// Must follow all config output, because it closes the config data section before the code
		// section starts.
		stringBuffer.append(CONFIG_SECTION_STOP_AND_FUNC_START);
		
		/* for each profile */
		for (final Profile profile : configuredProfiles) {
		
			for (final Transformer transformer : model.getTransformersWithProfile(profile, false)) {
				final FlagSet<TransformerFlags> flags = transformer.getFlags();
				final String name = transformer.getName();
				final boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
				final boolean inPlace = flags.contains(TransformerFlags.IN_PLACE);
		
				// Builds E2EXF_INIT_XFSTATEVAR_ names from the same pieces as the earlier state
				// variable definitions, e.g. E2EXF_INIT_XFSTATEVAR_INVXF_M_INPLACE(T); no-check
				// transformers get no init call.
				stringBuffer.append(PARTITION_INIT_CALL_START);
				stringBuffer.append(isReceiver ? "INVXF" : "XF");
				stringBuffer.append(PARTITION_INIT_SEP_1);
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(PARTITION_INIT_SEP_2);
				stringBuffer.append(inPlace ? "INPLACE" : "OUTOFPLACE");
				stringBuffer.append(PARTITION_INIT_OPEN);
				stringBuffer.append(name);
				stringBuffer.append(PARTITION_INIT_CLOSE);
			}
		}
		// Closes the init function body opened by CONFIG_SECTION_STOP_AND_FUNC_START before any
		// transformer functions are written.
		stringBuffer.append(PARTITION_INIT_STOP_AND_DEINIT);
		
		/* for each profile */
		for (final Profile profile : configuredProfiles) {
		
			for (final Transformer transformer : model.getTransformersWithProfile(profile, false)) {
				final FlagSet<TransformerFlags> flags = transformer.getFlags();
				final String name = transformer.getName();
				final boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
				final boolean inPlace = flags.contains(TransformerFlags.IN_PLACE);
		
				// Emits one function-defining macro per profile transformer, with the same name
				// pieces as its state variable and config, so the macro can refer to both by name.
				stringBuffer.append(XF_FUNC_COMMENT_START);
				stringBuffer.append(inPlace ? "in-place" : "out-of-place");
				stringBuffer.append(XF_FUNC_COMMENT_SPACE);
				stringBuffer.append(isReceiver ? "inverse " : "");
				stringBuffer.append(XF_FUNC_DEF_MACRO);
				stringBuffer.append(isReceiver ? "INVXF" : "XF");
				stringBuffer.append(XF_FUNC_SEP_1);
				stringBuffer.append(profile.getMappedName());
				stringBuffer.append(XF_FUNC_SEP_2);
				stringBuffer.append(inPlace ? "INPLACE" : "OUTOFPLACE");
				stringBuffer.append(XF_FUNC_OPEN);
				stringBuffer.append(name);
				stringBuffer.append(XF_FUNC_CLOSE);
			}
		}
		
		/* for each transformer without profile */
		/* for each transformer */
		for (final Transformer transformer : model.getTransformersWithProfile(null, true)) {
		
			final FlagSet<TransformerFlags> flags = transformer.getFlags();
			final String name = transformer.getName();
			final boolean isReceiver = flags.contains(TransformerFlags.INVERSE);
			final boolean inPlace = flags.contains(TransformerFlags.IN_PLACE);
		
			// Unlike the config loop, this loop has no flag filter, so every no-check transformer,
			// inverse or not, gets a function macro.
			stringBuffer.append(NO_CHECK_FUNC_COMMENT_START);
			stringBuffer.append(inPlace ? "in-place" : "out-of-place");
			stringBuffer.append(NO_CHECK_FUNC_DEF_MACRO);
			// The XF or INVXF word is kept here because both kinds reach this loop, giving names
			// such as E2EXF_DEF_FUNC_XF_NO_CHECK_OUTOFPLACE(T).
			stringBuffer.append(isReceiver ? "INVXF" : "XF");
			stringBuffer.append(NO_CHECK_FUNC_SUFFIX);
			stringBuffer.append(inPlace ? "INPLACE" : "OUTOFPLACE");
			stringBuffer.append(NO_CHECK_FUNC_OPEN);
			stringBuffer.append(name);
			stringBuffer.append(NO_CHECK_FUNC_CLOSE);
		}
		
		// Closes the code section and adds the empty internal-function heading, then the
		// end-of-file marker between two line separators.
		stringBuffer.append(INTERNAL_FUNC_SECTION);
		stringBuffer.append(NEWLINE_BEFORE_EOF);
		stringBuffer.append(END_OF_FILE_MARKER);
		stringBuffer.append(TRAILING_NEWLINE);
		// Returns the whole buffer; the generated file always ends with a line separator after the
		// end marker.
		return stringBuffer.toString();
	}
}
