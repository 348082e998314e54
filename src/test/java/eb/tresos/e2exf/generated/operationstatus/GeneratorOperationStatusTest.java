/*
 * Checks the generator's status type. Each of the nine factory methods must build its message from
 * its arguments and carry its own code, from E2EXFGEN_1 to E2EXFGEN_9 in call order. The factory,
 * given a code constant and an Object array of arguments, must give the severity bound to that
 * code. The first test pairs the statuses list with two expected lists by position, so reordering
 * one list without the others breaks it.
 */
package eb.tresos.e2exf.generated.operationstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eb.tresos.e2exf.generated.operationstatus.GeneratorOperationStatus.GeneratorOperationStatusFactory;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

class GeneratorOperationStatusTest {

    @Test
    void eachCodeFormatsItsMessageWithItsParameters() {
        // Argument order is not message order. For MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY
        // the arguments come as expected/found pairs (version 1.0.0/2.0.0, protocol E2E/SOMEIP,
        // class SAFETY/SERIALIZER) with the mapping name last, yet the text names the mapping
        // first and lists all expected values before the found ones.
        final List<GeneratorOperationStatus> statuses = List.of(
                GeneratorOperationStatus.E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM(1000, 254),
                GeneratorOperationStatus.MISSING_OR_INVALID_TRANSFORMATION_TECHNOLOGY("/T/E2E", "1.0.0", "2.0.0", "E2E",
                        "SOMEIP", "SAFETY", "SERIALIZER", "Map"),
                GeneratorOperationStatus.INVALID_NUMBER_OF_SERIALIZERS_IN_TRANSFORMER_CHAIN("Map", "Chain",
                        "SERIALIZER", 2),
                GeneratorOperationStatus.MISSING_TRANSFORMATION_TECHNOLOGY_IN_TRANSFORMER_CHAIN("Map", "Chain", "E2E"),
                GeneratorOperationStatus.INVALID_UPPER_HEADER_BITS_TO_SHIFT(8, 64, "E2E", "SOMEIP"),
                GeneratorOperationStatus.INVALID_HEADER_LENGTH("E2E", 1024, 96, "SOMEIP", "PROFILE_04"),
                GeneratorOperationStatus.INVALID_MAX_DELTA_COUNTER(70000, 1, 65535, "PROFILE_04"),
                GeneratorOperationStatus.HEADER_LENGTH_MULTIPLE_OF_EIGHT("E2E", 12),
                GeneratorOperationStatus.UPPER_HEADER_BITS_TO_SHIFT_MULTIPLE_OF_EIGHT("E2E", 4));

        // The window size message names the maximum twice: 1000 over 254 reads "above the allowed
        // maximum 254; 254 is used instead".
        assertEquals(List.of(
                "The maximum E2E state machine window size 1000 is above the allowed maximum 254; 254 is used instead.",
                "The transformation technology /T/E2E of XfrmImplementationMapping Map is missing or invalid: expected"
                        + " version 1.0.0, protocol E2E and transformer class SAFETY, found version 2.0.0, protocol"
                        + " SOMEIP and transformer class SERIALIZER. The mapping is skipped.",
                "The data transformation Chain of XfrmImplementationMapping Map holds 2 transformers of class"
                        + " SERIALIZER; exactly one is required.",
                "The transformation technology E2E of XfrmImplementationMapping Map is not in the transformer chain of"
                        + " the data transformation Chain.",
                "The upperHeaderBitsToShift 8 of the transformation technology E2E is invalid: with a SOMEIP serializer"
                        + " it must be 64.",
                "The header length 1024 of the transformation technology E2E is invalid: profile PROFILE_04 with a"
                        + " SOMEIP serializer needs 96.",
                "The maxDeltaCounter 70000 is outside the range 1 to 65535 allowed for PROFILE_04.",
                "The header length 12 of the transformation technology E2E is not a multiple of 8.",
                "The upperHeaderBitsToShift 4 of the transformation technology E2E is not a multiple of 8."),
                statuses.stream().map(GeneratorOperationStatus::getMessage).toList());
        // One distinct code per factory method, in the order of the calls above.
        assertEquals(List.of("E2EXFGEN_1", "E2EXFGEN_2", "E2EXFGEN_3", "E2EXFGEN_4", "E2EXFGEN_5", "E2EXFGEN_6",
                "E2EXFGEN_7", "E2EXFGEN_8", "E2EXFGEN_9"),
                statuses.stream().map(GeneratorOperationStatus::getCode).toList());
    }

    @Test
    void factoryGivesTheSeverityRegisteredForTheCode() {
        // The factory path takes the arguments as an Object array with Long numbers; 300L prints
        // as 300, with no suffix.
        final GeneratorOperationStatusFactory factory = new GeneratorOperationStatusFactory();
        final GeneratorOperationStatus warning = factory.newStatus(
                GeneratorOperationStatus.CODE_E2ESM_MAX_WINDOW_SIZE_ABOVE_MAXIMUM, new Object[] { 300L, 254L });
        final GeneratorOperationStatus error = factory.newStatus(GeneratorOperationStatus.CODE_INVALID_HEADER_LENGTH,
                new Object[] { "E2E", 8L, 16L, "SOMEIP", "PROFILE_01" });

        // Severity follows the code, not the arguments. The window size code is a WARNING, which
        // matches a message saying 254 is used instead. The header length code is an ERROR.
        assertEquals(IStatus.WARNING, warning.getSeverity());
        assertEquals("The maximum E2E state machine window size 300 is above the allowed maximum 254; 254 is used"
                + " instead.", warning.getMessage());
        assertEquals(IStatus.ERROR, error.getSeverity());
    }
}
