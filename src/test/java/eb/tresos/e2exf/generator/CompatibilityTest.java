/*
 * Checks that the generator refuses to run when it can find no manifest. It loads the generator
 * and the host classes through a new class loader that hides every META-INF/MANIFEST.MF and builds
 * the context by reflection. It expects exactly one INCOMPATIBLE_VERSIONS status and an empty
 * output folder. Reflection is needed because classes from that loader are distinct from the
 * test's own copies and cannot be cast to them.
 */
package eb.tresos.e2exf.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class CompatibilityTest {

    /** Loads the generator and the host anew, with no manifest to be seen. */
    private static final class ManifestHidingLoader extends URLClassLoader {

        /**
         * The only URL is where the generator class was loaded from, and the parent is the
         * platform loader, not the application loader. So every class loaded through it comes from
         * that location and is defined anew rather than shared with the test.
         */
        ManifestHidingLoader() {
            super(new URL[] { E2EXfGenerator.class.getProtectionDomain().getCodeSource().getLocation() },
                    ClassLoader.getPlatformClassLoader());
        }

        @Override
        public Enumeration<URL> getResources(String name) throws IOException {
            // Only the manifest name is filtered. A lookup of manifests through getResources finds
            // none, while every other resource resolves as usual.
            return "META-INF/MANIFEST.MF".equals(name) ? Collections.emptyEnumeration() : super.getResources(name);
        }
    }

    @Test
    void withoutTheE2EXfManifestTheRunIsRefusedAndNothingIsReadOrWritten() throws Exception {
        // A fresh folder, so the final count sees only what this run wrote.
        final Path out = Files.createTempDirectory("e2exf");
        // An input that would stop the run at once if it were read: it has no E2E properties.
        final Document input = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<configuration/>".getBytes()));
        try (ManifestHidingLoader loader = new ManifestHidingLoader()) {
            final Class<?> dctxtClass = loader.loadClass("dreisoft.tresos.datamodel2.api.model.DCtxt");
            final Class<?> contextClass =
                    loader.loadClass("dreisoft.tresos.generator.api.generator.CodeGeneratorContext");
            // The input is a DOM Document, a JDK type that both loaders share, so the test's
            // parsed input can be passed to the freshly loaded DCtxt constructor.
            final Object context = contextClass.getConstructor(dctxtClass, String.class, Path.class)
                    .newInstance(dctxtClass.getConstructor(Document.class).newInstance(input), "generate", out);
            final Object generator = loader.loadClass(E2EXfGenerator.class.getName()).getConstructor().newInstance();
            generator.getClass().getMethod("generate", contextClass).invoke(generator, context);

            final List<?> statuses = (List<?>) contextClass.getMethod("getStatuses").invoke(context);
            // The refusal is the only status, so no status about the input precedes it, although
            // the empty configuration would fail at once if read.
            assertEquals(1, statuses.size());
            final Object status = statuses.get(0);
            assertEquals("INCOMPATIBLE_VERSIONS", status.getClass().getMethod("getCode").invoke(status));
            assertEquals("The generator (no E2EXf manifest found) needs the xfrm API 1.0.21 or newer and its own"
                    + " manifest; this xfrm API is 1.0.21.", status.getClass().getMethod("getMessage").invoke(status));
        }
        // An empty folder shows nothing was written. The listing stream is closed to release the
        // directory handle.
        try (var files = Files.list(out)) {
            assertEquals(0, files.count());
        }
    }
}
