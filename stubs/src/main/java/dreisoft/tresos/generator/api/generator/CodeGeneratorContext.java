/*
 * Stand-in for the host's generator context: holds the loaded input, the mode, the output folder
 * and the statuses reported during the run. In mode "verify" no file is written.
 */
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public class CodeGeneratorContext {

    private final DCtxt dctxt;
    private final String mode;
    private final Path outputFolder;
    private final List<APIOperationStatus> statuses = new ArrayList<>();
    private final List<Path> writtenFiles = new ArrayList<>();

    public CodeGeneratorContext(DCtxt dctxt, String mode, Path outputFolder) {
        this.dctxt = dctxt;
        this.mode = mode;
        this.outputFolder = outputFolder;
    }

    public DCtxt getDCtxtVariable() {
        return dctxt;
    }

    public void report(APIOperationStatus status) {
        statuses.add(status);
    }

    public List<APIOperationStatus> getStatuses() {
        return statuses;
    }

    public boolean hasErrors() {
        return statuses.stream().anyMatch(s -> s.getSeverity() == IStatus.ERROR);
    }

    /** Writes a file below the output folder, unless the mode is "verify". */
    public void writeFile(String relativePath, String content) throws IOException {
        if (!"verify".equals(mode)) {
            final Path file = outputFolder.resolve(relativePath);
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
            writtenFiles.add(file);
        }
    }

    public List<Path> getWrittenFiles() {
        return writtenFiles;
    }
}
