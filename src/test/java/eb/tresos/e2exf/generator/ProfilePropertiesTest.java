/*
 * Checks how the generator reads the E2E profile properties. A malformed parameter entry must stop
 * the run, before any status or file, with a message that describes the bad entry. A good set must
 * be resolved by trying each search location in order, with a default by type when none is set.
 */
package eb.tresos.e2exf.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ProfilePropertiesTest {

    /**
     * Each row either adds one bad parameter to the defaults or, with '', removes the state
     * machine parameters. The bad parameters are a location without a dot, an enum whose mapping
     * lacks the arrow, an unknown description property, and a mapping with no entry for
     * LOWER_8_BIT.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "'' | E2E profile Properties (AdjecentLayer.properties): No property for SM found.",
        "Offset:integer:offset | E2E profile Properties: Wrong format of search location, has to be of form",
        "Mode:enum:EndToEndTransformationDescription.dataIDMode | E2E profile Properties: Wrong format of EnumMapping",
        "Offset:integer:EndToEndTransformationDescription.offsets"
                + " | Property not in System description mapping: EndToEndTransformationDescription.offsets",
        "Mode:enum:EndToEndTransformationDescription.dataIDMode,x.y | No constant mapping for \"LOWER_8_BIT\" found." })
    void malformedProfilePropertiesStopTheRunWithTheirMessage(String param, String message) throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.description = "upperHeaderBitsToShift=\"64\" dataIdMode=\"LOWER_8_BIT\"";
        if (param.isEmpty()) {
            input.smParams.clear();
        } else {
            input.profileParams.add(param);
        }
        // Only the row ending in ,x.y gets a well-formed mapping, so its run passes the format
        // check and reaches the missing constant.
        input.enumMapping.add(param.endsWith(",x.y") ? "ALL_16_BIT -> BOTH" : "LOWER_8_BIT LOW");
        final GeneratorRun run = GeneratorRun.run(input);

        assertTrue(run.stopped.startsWith(message), run.stopped);
        // Not even START_CODE_GENERATION is reported, so the properties are read before any
        // status.
        assertEquals(List.of(), run.codes());
        assertEquals(0, run.fileCount());
    }

    @Test
    void searchLocationsAreTriedInOrderAndUnsetPropertiesGetTheirTypesDefault() throws Exception {
        final GeneratorRun.Input input = new GeneratorRun.Input();
        input.sender = false;
        input.receiver = true;
        // DataIDs takes both ids, 7 and 8. Offset finds no windowSize in the com spec and takes
        // the description's offset 24 ahead of crcOffset 8. List and Integer are unset and default
        // to {0U} and 0U, and Constant defaults to 0 with no U suffix.
        input.profileParams = List.of("DataIDs:integerlist:EndToEndTransformationISignalProps.dataID",
                "Offset:integer:EndToEndTransformationComSpecProps.windowSize,EndToEndTransformationDescription.offset,"
                        + "EndToEndTransformationDescription.crcOffset",
                "List:integerlist:EndToEndTransformationDescription.counterOffset", "Constant:constant:",
                "Integer:integer:EndToEndTransformationISignalProps.dataLength");
        input.description = "upperHeaderBitsToShift=\"64\" offset=\"24\" crcOffset=\"8\" windowSize=\"3\"";
        // Two versions of the name mapping; E2E_P01Config in the output shows that V2's P01 is
        // used rather than V1's OLD.
        input.extraProperties = GeneratorRun.Input.property("E2EPROFILE_01.E2EConfig.V1.AutosarProfileNameMapping",
                "OLD") + GeneratorRun.Input.property("E2EPROFILE_01.E2EConfig.V2.AutosarProfileNameMapping", "P01");
        final String source = GeneratorRun.run(input).file("src/E2EXf_Core0_PartitionApi.c");

        assertTrue(source.contains("    { /* E2E_P01Config */\n"
                + "        { /* DataIDs */\n            7U,\n            8U\n        },\n"
                + "        24U, /* Offset */\n"
                + "        { /* List */\n            0U\n        },\n"
                + "        0, /* Constant */\n"
                + "        0U /* Integer */\n    },\n"
                + "    { /* E2E_SMConfig */\n        3U /* WindowSize */\n    },"), source);
    }
}
