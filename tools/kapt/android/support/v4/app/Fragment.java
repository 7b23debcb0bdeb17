package android.support.v4.app;

/**
 * Build tool, not app code: seen by kapt only (pom.xml, kapt execution), never compiled into the app.
 * arouter-compiler 1.5.2 looks the support-library Fragment up by name when it starts and stops if the type is
 * missing; under Gradle, Jetifier rewrites that name to androidx.fragment.app.Fragment. Here the lookup finds
 * this placeholder, so @Route on androidx fragments is not recognised (the app's routes are activities).
 */
public class Fragment {
}
