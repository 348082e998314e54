/*
 * Stand-in for the host's command line: java dreisoft.tresos.host.Main <input.xml> <output folder> [mode].
 * Loads the input, runs the generator in the mode (default: the generator's default mode), prints
 * each reported status and the files written; exits with 1 on an error or a stopped run.
 */
package dreisoft.tresos.host;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.e2exf.generator.E2EXfGenerator;

import java.nio.file.Path;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IStatus;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: Main <input.xml> <output folder> [mode]");
            System.exit(2);
        }
        final E2EXfGenerator generator = new E2EXfGenerator();
        final String mode = args.length > 2 ? args[2] : generator.getDefaultMode();
        if (!Arrays.asList(generator.getAvailableModes(new ParameterSet())).contains(mode)) {
            System.err.println("Unknown mode " + mode + "; available: "
                    + String.join(", ", generator.getAvailableModes(new ParameterSet())));
            System.exit(2);
        }
        System.exit(run(generator, args[0], Path.of(args[1]), mode));
    }

    /** Runs the generator on the input file; returns the exit code. */
    static int run(E2EXfGenerator generator, String input, Path outputFolder, String mode) throws Exception {
        final DCtxt dctxt = new DCtxt(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input));
        final CodeGeneratorContext ctxt = new CodeGeneratorContext(dctxt, mode, outputFolder);
        boolean stopped = false;
        try {
            generator.generate(ctxt);
        } catch (RuntimeException e) {
            stopped = true;
            System.out.println("Generation stopped: " + e.getMessage());
        }
        for (APIOperationStatus status : ctxt.getStatuses()) {
            System.out.println(severity(status.getSeverity()) + " " + status.getCode() + ": " + status.getMessage());
        }
        ctxt.getWrittenFiles().forEach(f -> System.out.println("Written: " + f));
        return stopped || ctxt.hasErrors() ? 1 : 0;
    }

    private static String severity(int severity) {
        switch (severity) {
        case IStatus.ERROR:
            return "ERROR";
        case IStatus.WARNING:
            return "WARNING";
        default:
            return "INFO";
        }
    }
}
