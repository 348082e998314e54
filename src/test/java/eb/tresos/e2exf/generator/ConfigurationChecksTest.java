/*
 * Drives the generator through GeneratorRun, changing one setting of the default input per case
 * and checking the resulting status codes. An error (E2EXFGEN_3 to E2EXFGEN_9 here) must end the
 * run with an exception whose message starts with the code, leave that code as the only status and
 * write no file. The technology check (E2EXFGEN_2) is a warning that skips the mapping, and the
 * window size check (E2EXFGEN_1) a warning that clamps the value. The CSV rows sit at the edges of
 * each rule.
 */
package eb.tresos.e2exf.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ConfigurationChecksTest {

    /** Asserts that the run stopped on the error code alone and wrote nothing, or went through. */
    private static void assertOutcome(GeneratorRun run, String errorCode) throws Exception {
        // A null code means success: no exception message and a SUCCESS status among the codes.
        // Each assertion passes the message or the codes as failure text, so a broken case shows
        // why.
        if (errorCode == null) {
            assertNull(run.stopped, run.stopped);
            assertTrue(run.codes().contains("SUCCESS"), run.codes().toString());
        } else {
            // An error run must have thrown with a message that begins with the code, reported
            // that code alone (not even START_CODE_GENERATION) and left the output folder empty.
            assertTrue(run.stopped.startsWith(errorCode), run.stopped);
            assertEquals(List.of(errorCode), run.codes());
            assertEquals(0, run.fileCount());
        }
    }

    /**
     * Version 2.0.0 differs from the expected 1.0.0. The run still succeeds, but the partition
     * source is absent and only 2 files remain.
     */
    @Test
    void invalidTransformationTechnologyIsAWarningAndItsMappingIsSkipped() throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.version = "2.0.0";
        final GeneratorRun run = GeneratorRun.run(input);

        assertEquals(List.of("E2EXFGEN_2", "START_CODE_GENERATION", "SUCCESS"), run.codes());
        assertEquals("The transformation technology /Xf/E2E_X of XfrmImplementationMapping Map is missing or invalid:"
                + " expected version 1.0.0, protocol E2E and transformer class SAFETY, found version 2.0.0,"
                + " protocol E2E and transformer class SAFETY. The mapping is skipped.", run.message("E2EXFGEN_2"));
        assertNull(run.file("src/E2EXf_Core0_PartitionApi.c"));
        assertEquals(2, run.fileCount());
    }

    /**
     * Without the technology reference the same E2EXFGEN_2 warning is raised, so a missing
     * technology and an invalid one are handled alike.
     */
    @Test
    void missingTransformationTechnologyIsAWarningAndItsMappingIsSkipped() throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.technologyRef = false;
        final GeneratorRun run = GeneratorRun.run(input);

        assertNull(run.stopped, run.stopped);
        assertEquals(List.of("E2EXFGEN_2", "START_CODE_GENERATION", "SUCCESS"), run.codes());
        assertTrue(run.message("E2EXFGEN_2").contains("XfrmImplementationMapping Map is missing or invalid"));
        assertEquals(2, run.fileCount());
    }

    /**
     * PROFILE_01 with a SOMEIP serializer needs 16. 24 is a multiple of 8, so it is refused with
     * E2EXFGEN_6 rather than E2EXFGEN_8.
     */
    @Test
    void aConfigurationErrorStopsTheRunBeforeAnyFileIsWritten() throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.headerLength = 24;
        final GeneratorRun run = GeneratorRun.run(input);

        assertOutcome(run, "E2EXFGEN_6");
        assertEquals("The header length 24 of the transformation technology E2E_X is invalid: profile PROFILE_01 with"
                + " a SOMEIP serializer needs 16.", run.message("E2EXFGEN_6"));
    }

    /**
     * COM_BASED needs header length 0, and SOMEIP needs a value per profile (16, 96, 24, 40, 160;
     * PROFILE_11 takes 8). For PROFILE_11, 12 gives E2EXFGEN_8 because it is not a multiple of 8,
     * while wrong multiples of 8 give E2EXFGEN_6.
     */
    @ParameterizedTest
    @CsvSource(nullValues = "ok", value = { "COM_BASED, PROFILE_04, 0, ok", "COM_BASED, PROFILE_04, 8, E2EXFGEN_6",
            "SOMEIP, PROFILE_02, 16, ok", "SOMEIP, PROFILE_JLR, 8, E2EXFGEN_6", "SOMEIP, PROFILE_04, 96, ok",
            "SOMEIP, PROFILE_05, 24, ok", "SOMEIP, PROFILE_06, 40, ok", "SOMEIP, PROFILE_07, 160, ok",
            "SOMEIP, PROFILE_07, 16, E2EXFGEN_6", "SOMEIP, PROFILE_11, 8, ok", "SOMEIP, PROFILE_11, 12, E2EXFGEN_8" })
    void headerLengthFollowsTheTableOfSerializerProtocolAndProfile(String protocol, String profile, long headerLength,
            String errorCode) throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.serializerProtocol = protocol;
        input.profile = profile;
        input.headerLength = headerLength;
        // The shift is 64 for SOMEIP and 0 otherwise, which the bits table allows, so only the
        // header length can fail.
        input.description = "maxDeltaCounter=\"3\" upperHeaderBitsToShift=\""
                + ("SOMEIP".equals(protocol) ? 64 : 0) + "\"";

        assertOutcome(GeneratorRun.run(input), errorCode);
    }

    /**
     * SOMEIP needs 64 bits and COM_BASED 0, so 0 under SOMEIP and 64 under COM_BASED give
     * E2EXFGEN_5. Another protocol needs only a multiple of 8: 8 passes and 4 gives E2EXFGEN_9.
     */
    @ParameterizedTest
    @CsvSource(nullValues = "ok", value = { "SOMEIP, 0, E2EXFGEN_5", "COM_BASED, 0, ok", "COM_BASED, 64, E2EXFGEN_5",
            "OTHER, 8, ok", "OTHER, 4, E2EXFGEN_9" })
    void upperHeaderBitsToShiftFollowTheSerializerProtocol(String protocol, long bits, String errorCode)
            throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.serializerProtocol = protocol;
        // The header length is kept valid for each protocol, so only the bits are checked.
        input.headerLength = "SOMEIP".equals(protocol) ? 16 : 0;
        input.description = "upperHeaderBitsToShift=\"" + bits + "\"";

        assertOutcome(GeneratorRun.run(input), errorCode);
    }

    /**
     * Ser2 adds a second SOMEIP serializer. A chain with no serializer, or with Ser and Ser2,
     * gives E2EXFGEN_3, and a chain without E2E_X gives E2EXFGEN_4. Ser listed twice passes, so a
     * repeated name counts once.
     */
    @ParameterizedTest
    @CsvSource(nullValues = "ok", value = { "E2E_X, E2EXFGEN_3", "Ser Ser E2E_X, ok", "Ser Ser2 E2E_X, E2EXFGEN_3",
            "Ser, E2EXFGEN_4" })
    void theChainHoldsTheTechnologyAndExactlyOneSerializer(String chain, String errorCode) throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.chain = chain;
        input.extraSystem = "<TransformationTechnology shortName=\"Ser2\" protocol=\"SOMEIP\" version=\"1.0.0\""
                + " transformerClass=\"SERIALIZER\"/>";
        final GeneratorRun run = GeneratorRun.run(input);

        assertOutcome(run, errorCode);
        // Only the chain without a serializer has its text checked, to pin the count 0 in the
        // message.
        if ("E2E_X".equals(chain)) {
            assertEquals("The data transformation Chain of XfrmImplementationMapping Map holds 0 transformers of class"
                    + " SERIALIZER; exactly one is required.", run.message(errorCode));
        }
    }

    /**
     * Tested ranges: PROFILE_04 is 1 to 65535 (0 is refused), PROFILE_06 goes up to 255,
     * PROFILE_07 up to 4294967295, PROFILE_01 up to 14 and PROFILE_02 up to 15, and PROFILE_PRN
     * accepts 100000. Every row uses COM_BASED, header length 0 and shift 0, so only the counter
     * can fail.
     */
    @ParameterizedTest
    @CsvSource(nullValues = "ok", value = { "PROFILE_04, 0, E2EXFGEN_7", "PROFILE_04, 65535, ok",
            "PROFILE_04, 65536, E2EXFGEN_7", "PROFILE_06, 255, ok", "PROFILE_06, 256, E2EXFGEN_7",
            "PROFILE_07, 4294967295, ok", "PROFILE_07, 4294967296, E2EXFGEN_7", "PROFILE_01, 14, ok",
            "PROFILE_01, 15, E2EXFGEN_7", "PROFILE_02, 15, ok", "PROFILE_02, 16, E2EXFGEN_7",
            "PROFILE_PRN, 100000, ok" })
    void maxDeltaCounterAndItsInitValueStayInTheProfilesRange(String profile, long maxDeltaCounter, String errorCode)
            throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.profile = profile;
        input.serializerProtocol = "COM_BASED";
        input.headerLength = 0;
        input.description = "upperHeaderBitsToShift=\"0\" maxDeltaCounter=\"" + maxDeltaCounter + "\"";
        final GeneratorRun run = GeneratorRun.run(input);

        assertOutcome(run, errorCode);
        // 4294967296 lies beyond int, so the long column keeps it exact for the message check.
        if ("PROFILE_07".equals(profile) && errorCode != null) {
            assertEquals("The maxDeltaCounter 4294967296 is outside the range 1 to 4294967295 allowed for PROFILE_07.",
                    run.message(errorCode));
        }
    }

    /**
     * The quoted '' stays an empty string, since no nullValues is set here. Empty means no warning
     * is expected.
     */
    @ParameterizedTest
    @CsvSource({ "254, 254, ''", "255, 254, E2EXFGEN_1" })
    void stateMachineWindowSizeAbove254IsClampedWithAWarning(long windowSize, long generated, String warning)
            throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.receiver = true;
        input.comSpec = "disableEndToEndCheck=\"false\" windowSize=\"" + windowSize + "\"";
        final GeneratorRun run = GeneratorRun.run(input);

        // For 255, the run warns with E2EXFGEN_1 and the shared header holds 254, while the
        // partition source keeps the configured 255. Clamping touches only E2ESM_MAX_WINDOW_SIZE.
        assertEquals(warning.isEmpty(), !run.codes().contains("E2EXFGEN_1"));
        assertTrue(run.file("include/E2EXf_Cfg.h").contains("#define E2ESM_MAX_WINDOW_SIZE " + generated + "U"));
        assertTrue(run.file("src/E2EXf_Core0_PartitionApi.c").contains(windowSize + "U /* WindowSize */"));
    }
}
