package com.renbevo.modulecoredaily

import android.content.Intent
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The intent of the screen a route has just started, checked to name [screen]. */
fun routed(screen: Class<*>): Intent {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?: throw AssertionError("no activity was started")
    assertEquals(screen.name, intent.component?.className)
    return intent
}
