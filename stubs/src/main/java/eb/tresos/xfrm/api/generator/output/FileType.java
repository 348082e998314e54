/* Stand-in for the xfrm API's kinds of generated file: C sources in src/, headers in include/. */
package eb.tresos.xfrm.api.generator.output;

public enum FileType {
    SRC("src", "c"), INCLUDE("include", "h");

    final String folder;
    final String extension;

    FileType(String folder, String extension) {
        this.folder = folder;
        this.extension = extension;
    }
}
