/*
 * Turns an Input into XML, parses it into a DCtxt and runs E2EXfGenerator.generate on a
 * CodeGeneratorContext over a fresh temp folder. It keeps the statuses, the message of any
 * RuntimeException that stopped the run, and the folder, for tests to query. Input holds a default
 * configuration that tests alter field by field before calling run. Exceptions other than
 * RuntimeException are not caught and fail the test.
 */
package eb.tresos.e2exf.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

/** Runs the generator as the host does, on an input written by a test. */
final class GeneratorRun {

    /**
     * Statuses in the order reported, including those before a stop.
     */
    final List<APIOperationStatus> statuses;
    /** Message of the exception that ended the run, or null. */
    final String stopped;
    /**
     * The folder the generator wrote into; it is not deleted after the run.
     */
    final Path out;

    private GeneratorRun(List<APIOperationStatus> statuses, String stopped, Path out) {
        this.statuses = statuses;
        this.stopped = stopped;
        this.out = out;
    }

    static GeneratorRun run(String xml, String mode) throws Exception {
        // A new folder per run, so paths and counts never mix between runs.
        final Path out = Files.createTempDirectory("e2exf");
        final DCtxt dctxt = new DCtxt(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        final CodeGeneratorContext ctxt = new CodeGeneratorContext(dctxt, mode, out);
        String stopped = null;
        // Only RuntimeException is caught, so a run stopped by a configuration error still returns
        // its statuses and folder. The context is read after the catch for that reason.
        try {
            new E2EXfGenerator().generate(ctxt);
        } catch (RuntimeException e) {
            stopped = e.getMessage();
        }
        return new GeneratorRun(ctxt.getStatuses(), stopped, out);
    }

    static GeneratorRun run(Input input) throws Exception {
        return run(input.toXml(), "generate");
    }

    /**
     * Codes in report order, e.g. [E2EXFGEN_2, START_CODE_GENERATION, SUCCESS] for a skipped
     * mapping.
     */
    List<String> codes() {
        return statuses.stream().map(APIOperationStatus::getCode).collect(Collectors.toList());
    }

    /**
     * Message of the first status with that code, or null when no status has it.
     */
    String message(String code) {
        return statuses.stream().filter(s -> s.getCode().equals(code)).map(APIOperationStatus::getMessage)
                .findFirst().orElse(null);
    }

    /**
     * Gives null rather than throwing for a file that was not written, so tests can assert its
     * absence.
     */
    String file(String relativePath) throws IOException {
        final Path file = out.resolve(relativePath);
        return Files.exists(file) ? Files.readString(file) : null;
    }

    long fileCount() throws IOException {
        // Counts regular files in all subfolders, src and include among them. The walk stream is
        // closed to release directory handles.
        try (var files = Files.walk(out)) {
            return files.filter(Files::isRegularFile).count();
        }
    }

    /**
     * One mapping of an E2E technology E2E_X in a chain with serializer Ser, for signal Sig whose
     * receiving port Port_R holds the com spec props. Profile parameters are "Name:type:location,...".
     */
    static final class Input {
        String partition = "Core0";
        String profile = "PROFILE_01";
        String version = "1.0.0";
        boolean technologyRef = true;
        String serializerProtocol = "SOMEIP";
        String chain = "Ser E2E_X";
        long headerLength = 16;
        String description = "upperHeaderBitsToShift=\"64\" maxDeltaCounter=\"3\" windowSize=\"2\"";
        /**
         * Two ids: an integer parameter takes the first (7) and an integerlist parameter takes
         * both.
         */
        String signalProps = "dataIds=\"7 8\"";
        String comSpec = "disableEndToEndCheck=\"false\"";
        boolean sender = true;
        boolean receiver = false;
        /**
         * Entries are Name:type:locations, with comma-separated search locations tried in order.
         * The lists are ArrayLists, so tests can add or clear entries.
         */
        List<String> smParams = new ArrayList<>(List.of("WindowSize:integer:"
                + "EndToEndTransformationComSpecProps.windowSize,EndToEndTransformationDescription.windowSize"));
        List<String> profileParams = new ArrayList<>(List.of("DataID:integer:EndToEndTransformationISignalProps.dataID",
                "MaxDeltaCounter:integer:EndToEndTransformationComSpecProps.maxDeltaCounter,"
                        + "EndToEndTransformationDescription.maxDeltaCounter",
                "MaxDeltaCounterInit:integer:EndToEndTransformationDescription.maxDeltaCounterInit"));
        List<String> enumMapping = new ArrayList<>();
        String extraProperties = "";
        String extraSystem = "";

        /**
         * Names here are bound across sections: the mapping refers to E2E_X, Xf, InvXf and Sig,
         * and transformerChains lists technology short names separated by spaces. The profile
         * properties sit under E2E plus the profile name, e.g. E2EPROFILE_01.
         */
        String toXml() {
            return "<configuration><module name=\"Xfrm\"><XfrmGeneral>"
                    + "<XfrmVersionInfoApi>false</XfrmVersionInfoApi>"
                    + "<XfrmBufferLengthType>UINT32</XfrmBufferLengthType>"
                    + "</XfrmGeneral><XfrmImplementationMapping name=\"Map\">"
                    + "<XfrmEcucPartitionRef>" + partition + "</XfrmEcucPartitionRef>"
                    + (technologyRef ? "<XfrmTransformationTechnologyRef>E2E_X</XfrmTransformationTechnologyRef>" : "")
                    + (sender ? "<XfrmTransformerBswModuleEntryRef>Xf</XfrmTransformerBswModuleEntryRef>" : "")
                    + (receiver ? "<XfrmInvTransformerBswModuleEntryRef>InvXf</XfrmInvTransformerBswModuleEntryRef>"
                            : "")
                    + "<XfrmSignal><XfrmSignalChoice>Sig</XfrmSignalChoice></XfrmSignal>"
                    + "</XfrmImplementationMapping></module><ecu>"
                    + params("E2ESM", smParams) + params("E2E" + profile, profileParams) + extraProperties
                    + "</ecu><system><Package shortName=\"Xf\">"
                    + "<TransformationTechnology shortName=\"Ser\" protocol=\"" + serializerProtocol
                    + "\" version=\"1.0.0\" transformerClass=\"SERIALIZER\"/>"
                    + "<TransformationTechnology shortName=\"E2E_X\" protocol=\"E2E\" version=\"" + version
                    + "\" transformerClass=\"SAFETY\"><BufferProperties headerLength=\"" + headerLength
                    + "\" inPlace=\"true\"/><EndToEndTransformationDescription profileName=\"" + profile + "\" "
                    + description + "/></TransformationTechnology>"
                    + "<DataTransformation shortName=\"Chain\" transformerChains=\"" + chain + "\"/>"
                    + "<ISignal shortName=\"Sig\" dataTransformation=\"Chain\"><EndToEndTransformationISignalProps "
                    + signalProps + "/></ISignal><PortPrototype shortName=\"Port_R\">"
                    + "<EndToEndTransformationComSpecProps " + comSpec + "/></PortPrototype>"
                    + "<SenderReceiverToSignalMapping signal=\"Sig\" port=\"Port_R\"/>"
                    + "<BswModuleEntry shortName=\"Xf\"/><BswModuleEntry shortName=\"InvXf\"/>" + extraSystem
                    + "</Package></system></configuration>";
        }

        /**
         * Numbers parameters from 001: the second entry's name goes in
         * root.E2EConfig.V1.ConfigParam002.Name and its first location in
         * ConfigParam002.SystemDescMapping001. The split limit of 3 keeps any later colon inside
         * the locations, and an empty location part writes no SystemDescMapping.
         */
        private String params(String root, List<String> params) {
            final StringBuilder xml = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                final String[] p = params.get(i).split(":", 3);
                final String id = root + ".E2EConfig.V1.ConfigParam" + String.format("%03d", i + 1) + ".";
                xml.append(property(id + "Name", p[0])).append(property(id + "DataType", p[1]));
                final String[] locations = p[2].isEmpty() ? new String[0] : p[2].split(",");
                for (int l = 0; l < locations.length; l++) {
                    xml.append(property(id + "SystemDescMapping" + String.format("%03d", l + 1), locations[l]));
                }
                // Every enum parameter gets the same enumMapping entries, one value element each.
                if ("enum".equals(p[1])) {
                    xml.append("<property name=\"" + id + "EnumMapping\">");
                    enumMapping.forEach(m -> xml.append("<value>").append(m).append("</value>"));
                    xml.append("</property>");
                }
            }
            return xml.toString();
        }

        /**
         * Values are inserted unescaped, so they must not hold XML markup characters.
         */
        static String property(String name, String value) {
            return "<property name=\"" + name + "\">" + value + "</property>";
        }
    }
}
