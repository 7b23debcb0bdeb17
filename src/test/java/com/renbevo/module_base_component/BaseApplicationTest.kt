/*
 * Checks that the Robolectric application is the BaseApplication singleton, that its URL settings
 * come from manifest meta-data and that a missing key gives null.
 */
package com.renbevo.module_base_component

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {
    @Test
    fun readsTheEnvironmentFromTheManifest() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        assertSame(app, BaseApplication.getInstance())
        assertEquals("test", app.urlConfigEnvironment)
        // The flag is read back as a String.
        assertEquals("false", app.urlConfigIsModule)
        assertNull(app.getMetaDataValue(app, "NO_SUCH_ENTRY"))
    }
}
