/*
 * Checks the code written for a full mapping: the partition source and header and the shared
 * E2EXf_Api.h and E2EXf_Cfg.h. It also covers verify mode, which reports as generate does but
 * writes nothing, the mode list, and the no-check form used when a receiver's com spec disables
 * the check. Expected C text is matched as exact substrings, newlines and four-space indents
 * included, so any layout change in the output breaks these tests.
 */
package eb.tresos.e2exf.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.generator.api.generator.ParameterSet;

import java.util.List;

import org.junit.jupiter.api.Test;

class E2EXfGeneratorTest {

    /**
     * Adds the receiver side and two profile parameters: CounterOffset, and the enum DataIDMode,
     * whose value LOWER_8_BIT maps to E2E_P01_DATAID_LOW. The profile name mapping turns
     * PROFILE_01 into the P01 seen in include and macro names.
     */
    private static GeneratorRun.Input senderAndReceiver() {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.receiver = true;
        input.description = "upperHeaderBitsToShift=\"64\" maxDeltaCounter=\"3\" windowSize=\"2\" counterOffset=\"8\""
                + " dataIdMode=\"LOWER_8_BIT\" profileBehavior=\"R4_2\"";
        // WindowSize lists the com spec location before the description, so the com spec's 5 wins
        // over the description's 2. That is why 5U appears both in E2E_SMConfig and in
        // E2ESM_MAX_WINDOW_SIZE.
        input.comSpec = "disableEndToEndCheck=\"false\" windowSize=\"5\"";
        input.profileParams.add("CounterOffset:integer:EndToEndTransformationDescription.counterOffset");
        input.profileParams.add("DataIDMode:enum:EndToEndTransformationDescription.dataIDMode");
        input.enumMapping.add("LOWER_8_BIT -> E2E_P01_DATAID_LOW");
        input.extraProperties = GeneratorRun.Input.property("E2EPROFILE_01.E2EConfig.V1.AutosarProfileNameMapping",
                "P01");
        return input;
    }

    @Test
    void generateWritesPartitionFilesAndSharedHeadersWithTheInputsValues() throws Exception {
        final GeneratorRun run = GeneratorRun.run(senderAndReceiver());

        assertNull(run.stopped);
        assertEquals(List.of("START_CODE_GENERATION", "SUCCESS"), run.codes());
        final String source = run.file("src/E2EXf_Core0_PartitionApi.c");
        assertTrue(source.contains("#include <E2E_P01.h>"), source);
        assertTrue(source.contains("E2EXF_DEF_XFSTATEVAR_XF_P01_INPLACE(Xf);"), source);
        // Values trace to the input: DataID 7 is the first of dataIds "7 8", MaxDeltaCounter 3 and
        // CounterOffset 8 come from the description, and 64 and 16 come from the description and
        // BufferProperties.
        assertTrue(source.contains("E2EXF_DEF_CFG_INVXF_P01_INPLACE(InvXf) =\n{\n    { /* E2E_P01Config */\n"
                + "        7U, /* DataID */\n        3U, /* MaxDeltaCounter */\n        2U, /* MaxDeltaCounterInit */\n"
                + "        8U, /* CounterOffset */\n        E2E_P01_DATAID_LOW /* DataIDMode */\n    },\n"
                + "    { /* E2E_SMConfig */\n        5U /* WindowSize */\n    },\n    { /* E2E_PXXConfig */\n"
                + "        64U, /* UpperHeaderBitsToShift */\n        16U, /* HeaderLength */\n"
                + "        TRUE /* ProfileBehavior */\n    }\n};"), source);
        assertTrue(source.contains("E2EXF_INIT_XFSTATEVAR_INVXF_P01_INPLACE(InvXf);"), source);
        assertTrue(source.contains("E2EXF_DEF_FUNC_XF_P01_INPLACE(Xf)"), source);
        final String header = run.file("include/E2EXf_Core0_PartitionApi.h");
        assertTrue(header.contains("#include <E2E_P01_E2EXf.h>"), header);
        assertTrue(header.contains("E2EXF_DECL_FUNC_PARTITIONINIT(_Core0_);"), header);
        assertTrue(header.contains("E2EXF_DECL_FUNC_INVXF_INPLACE(InvXf);"), header);
        assertTrue(run.file("include/E2EXf_Api.h").contains("#include <E2EXf_Core0_PartitionApi.h>"));
        final String cfg = run.file("include/E2EXf_Cfg.h");
        assertTrue(cfg.contains("#if (!defined E2EXF_CFG_H)"), cfg);
        // XfrmVersionInfoApi false becomes STD_OFF and XfrmBufferLengthType UINT32 becomes uint32.
        assertTrue(cfg.contains("#define E2EXF_VERSION_INFO_API STD_OFF"), cfg);
        assertTrue(cfg.contains("#define E2EXF_XFRMBUFFERLENGTH_TYPE uint32"), cfg);
        assertTrue(cfg.contains("#define E2EXF_WAIT_FOR_FIRST_DATA_INIT_VALUE FALSE"), cfg);
        assertTrue(cfg.contains("#define E2ESM_MAX_WINDOW_SIZE 5U"), cfg);
        // Exactly the four files checked above: the partition source and header and the two shared
        // headers.
        assertEquals(4, run.fileCount());
    }

    @Test
    void verifyReportsAsGenerateDoesAndWritesNoFile() throws Exception {
        // One XML feeds both modes so their status lists can be compared one to one.
        final String xml = senderAndReceiver().toXml();
        final GeneratorRun verify = GeneratorRun.run(xml, "verify");

        assertEquals(GeneratorRun.run(xml, "generate").codes(), verify.codes());
        assertEquals(0, verify.fileCount());
    }

    @Test
    void generateIsTheDefaultAndVerifyTheOtherMode() {
        final E2EXfGenerator generator = new E2EXfGenerator();
        // The returned array is changed on purpose. The later call must still give the original
        // modes, so each call has to hand out its own array.
        final String[] modes = generator.getAvailableModes(new ParameterSet());
        modes[0] = "changed";

        assertEquals("generate", generator.getDefaultMode());
        assertArrayEquals(new String[] { "generate", "verify" }, generator.getAvailableModes(new ParameterSet()));
    }

    @Test
    void receiverWhoseComSpecDisablesTheCheckIsANoCheckTransformer() throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.sender = false;
        input.receiver = true;
        // With the sender off and the check disabled, the receiver gets the NO_CHECK config. It
        // holds only E2E_PXXConfig, with no state variable init and no profile include.
        input.comSpec = "disableEndToEndCheck=\"true\"";
        final GeneratorRun run = GeneratorRun.run(input);

        final String source = run.file("src/E2EXf_Core0_PartitionApi.c");
        assertTrue(source.contains("E2EXF_DEF_CFG_INVXF_NO_CHECK_INPLACE(InvXf) =\n{\n    { /* E2E_PXXConfig */\n"
                + "        64U, /* UpperHeaderBitsToShift */\n        16U, /* HeaderLength */\n"), source);
        assertTrue(source.contains("E2EXF_DEF_FUNC_INVXF_NO_CHECK_INPLACE(InvXf)"), source);
        assertTrue(!source.contains("E2EXF_INIT_XFSTATEVAR_") && !source.contains("#include <E2E_PROFILE_01.h>"),
                source);
        assertTrue(run.file("include/E2EXf_Core0_PartitionApi.h").contains("#include <E2E_No_Check_E2EXf.h>"));
    }
}
