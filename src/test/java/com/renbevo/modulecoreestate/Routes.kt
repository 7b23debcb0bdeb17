package com.renbevo.modulecoreestate

import android.app.Activity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * ARouter keeps the Application it was first initialised with (init runs once per JVM, Robolectric makes a new
 * Application for each test); a route opened without a context starts from that one. Point it at this test's
 * Application, as the app's single start would, so the screen a route starts is recorded here.
 */
fun routesFromThisApp() = ReflectionHelpers.setStaticField(
    Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication())

/** The screen the app has just started: checks the intent names [cls] and builds that activity from it. */
fun <T : Activity> opened(cls: Class<T>): T {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: throw AssertionError("no activity was started")
    assertEquals(cls.name, intent.component?.className)
    return Robolectric.buildActivity(cls, intent).setup().get()
}
