import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.*;

/**
 * Gradle's Jetifier (android.enableJetifier) for this build: rewrites a library's references to the old support
 * library (android.support.v4.app.ActivityCompat, ...) to their AndroidX classes, with jetifier-processor's default
 * mapping. Usage: java -cp <jetifier-processor's class path> tools/Jetify.java <jar>...
 * Each jar is rewritten in place; a jar without support library references is left as it is.
 */
public class Jetify {
    public static void main(String[] args) {
        // not reversed, not the support library itself, unknown types kept as they are
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        Set<FileMapping> jars = new HashSet<>();
        for (String jar : args) jars.add(new FileMapping(new File(jar), new File(jar)));
        processor.transform2(jars, false, false).getLibrariesMap().forEach((jar, rewritten) ->
                System.out.println((rewritten != null ? "Jetified " : "Nothing to jetify in ") + jar));
    }
}
