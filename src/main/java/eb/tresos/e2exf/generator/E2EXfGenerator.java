/*
 * Produces the E2EXf C sources and headers as an ICodeGenerator2. generate first checks xfrm API
 * compatibility, then reads the configuration into a RootCache and builds Properties and a Model
 * from it. It then emits one source and one header per partition, plus a shared API header and a
 * configuration header. Error checks sit after input reading and after model building, and an
 * UnexpectedException is reported as a fatal status. Two modes are offered, with generate as the
 * default.
 */
package eb.tresos.e2exf.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.internal.Assert;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.e2exf.generated.jet.E2EXf_Api_h;
import eb.tresos.e2exf.generated.jet.E2EXf_Cfg_h;
import eb.tresos.e2exf.generated.jet.E2EXf_OsApp_Api_c;
import eb.tresos.e2exf.generated.jet.E2EXf_OsApp_Api_h;
import eb.tresos.e2exf.generator.input.RootCache;
import eb.tresos.e2exf.generator.input.properties.Properties;
import eb.tresos.e2exf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.e2exf.generator.intermediate.Model;
import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.output.FileTemplate;
import eb.tresos.xfrm.api.generator.output.FileType;

/**
 * The main E2EXfGenerator class. 
 * <p>
 * The main purpose of this class is to implement the <code>ICodeGenerator</code>
 * interface and to act as an anchor for this project.
 * </p>
 */
public final class E2EXfGenerator implements // Code generator
        // Generate functionality
        ICodeGenerator2 {

    /** String array of available modes. */
    private static final String[] AVAILABLE_MODES = new String[] { "generate", "verify" };

    /**
     * Name parts passed to FileTemplate.generate: PARTITIONAPI for the per-partition files, and
     * CFG and API for the shared headers.
     */
    private static final String PARTITIONAPI = "PartitionApi";
    private static final String CFG = "Cfg";
    private static final String API = "Api";

    /** Default name to be used for the generator. */
    public static final String MODULENAME = "E2EXf";
    
    // Main code generation functionality
    /**
     * {@inheritDoc}
     * 
     * @see dreisoft.tresos.generator.api.generator.ICodeGenerator2#verifySystemModel(dreisoft.tresos.generator.api.generator.CodeGeneratorContext, dreisoft.tresos.lib2.api.log.APIOperationStatus)
     */
    @Override
    public void verifySystemModel(CodeGeneratorContext ctxt, APIOperationStatus status) {
        // Model verification is not supported by this generator.
    }

    /**
     * {@inheritDoc}
     * 
     * @see dreisoft.tresos.generator.api.generator.ICodeGenerator2#generate(dreisoft.tresos.generator.api.generator.CodeGeneratorContext)
     */
    public void generate(CodeGeneratorContext innerContext) {
        // Fails fast on a null context before it is wrapped, since every later step goes through
        // the wrapper.
        Assert.assertNotNull("CodeGeneratorContext", innerContext);
        final Context ctxt = new Context(innerContext);
        final Compatibility compatibility = new Compatibility(ctxt);

	    // Nothing is read or generated when the versions are incompatible; in that case only the
	    // incompatibility is reported, in the else branch.
	    if (compatibility.checkXfrmCompatibility()) {
	        try {
	            RootCache inDataRoot = readInput(ctxt);
	            if (inDataRoot == null) {
	                ctxt.fatal.notify(GeneratorOperationStatus.FAILED_TO_CREATE_LOCAL_CONFIG());
	            }
	            // Turns any errors logged while reading input into a module FAILURE before the
	            // Properties and Model are built from that input.
	            check(ctxt);
                final DCtxt dctxt = innerContext.getDCtxtVariable();
                Assert.assertNotNull("Data context variable", dctxt);
                final Properties propertyCache = new Properties(dctxt, inDataRoot);
                final Model model = Model.newInstance(inDataRoot, propertyCache, ctxt);
                // Second check, so errors raised during model construction are caught at this
                // point, before output starts.
                check(ctxt);

                FileTemplate fileTemplate = new FileTemplate(MODULENAME);

                GeneratorPartitionHandler gph = model.getGeneratorPartitionHandler();
                // Registers the model under Model.ARG_NAME in the generator environment, and this
                // is done before any template runs.
                ctxt.environment.gen.setVariable(Model.ARG_NAME, model);

                ctxt.message.notify(GeneratorOperationStatus.START_CODE_GENERATION());

                for (String partition : gph.getPartitionNames()) {
                    // The current partition is set before its infix is read, so each iteration
                    // produces a source and a header named with that partition's infix. For
                    // example, two partitions give four files here.
                    gph.setPartitionName(partition);
                    fileTemplate.generate(ctxt, gph.getPartitionInfix(), PARTITIONAPI, FileType.SRC, E2EXf_OsApp_Api_c.class);
                    fileTemplate.generate(ctxt, gph.getPartitionInfix(), PARTITIONAPI, FileType.INCLUDE, E2EXf_OsApp_Api_h.class);
                }

                // The shared headers use an empty infix and are produced once, after all
                // partitions.
                fileTemplate.generate(ctxt, "", API, FileType.INCLUDE, E2EXf_Api_h.class);
                fileTemplate.generate(ctxt, "", CFG, FileType.INCLUDE, E2EXf_Cfg_h.class);

                ctxt.message.notify(GeneratorOperationStatus.SUCCESS(MODULENAME));

            } catch (UnexpectedException e) {
                // Only UnexpectedException is caught; it is reported with its stack trace as a
                // fatal status.
                ctxt.fatal.notify(GeneratorOperationStatus.UNEXPECTED_EXCEPTION(MODULENAME,
                        StaticHelpers.getStackTrace(e)));
            }
        } else {
            compatibility.reportIncompatibleVersionsError(ctxt);
        }
    }

    /**
     * Reports FAILURE for this module through the fatal channel whenever the generator environment
     * already holds errors.
     */
    private static void check(Context ctxt) {
        ctxt.fatal.assertFalse(ctxt.environment.gen.hasErrors(), GeneratorOperationStatus.FAILURE(MODULENAME));
    }

    /**
     * Wraps the framework's data as a root AbstractDataContext and caches it in a new RootCache.
     */
    private static RootCache readInput(Context ctxt) {
        AbstractDataContext root = DataContextAdapter.newRoot(ctxt);
        return new RootCache(ctxt, root);
    }

    /**
     * Returns generate, the first entry of AVAILABLE_MODES.
     */
    public String getDefaultMode() {
        return AVAILABLE_MODES[0];
    }

    /**
     * Returns a copy so callers cannot alter the shared static array; the parameters are ignored.
     */
    public String[] getAvailableModes(ParameterSet parameters) {
        return AVAILABLE_MODES.clone();
    }

}
