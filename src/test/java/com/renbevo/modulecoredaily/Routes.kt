package com.renbevo.modulecoredaily

import android.content.Intent
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * ARouter keeps the Application it was first initialised with (init runs once per JVM, and Robolectric makes a new
 * Application for each test); a route opened without a context starts from that one. Point it at this test's
 * Application, as the app's own single start would, so the screen it starts is recorded here.
 */
fun routesFromThisApp() = ReflectionHelpers.setStaticField(
    Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication())

/** The intent of the screen a route has just started, checked to name [screen]. */
fun routed(screen: Class<*>): Intent {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: throw AssertionError("no activity was started")
    assertEquals(screen.name, intent.component?.className)
    return intent
}
