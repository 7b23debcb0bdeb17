/*
 * Checks that AppInfoUtil.installApk starts an install activity whose data is a content URI, not a
 * file path, and that read permission is granted to the receiver.
 */
package com.renbevo.module_base_component.utils

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppInfoUtilTest {
    @Test
    fun installApkHandsTheInstallerAContentUriItMayRead() {
        val app = RuntimeEnvironment.getApplication()
        // The file is written under the cache directory, so it exists for the URI to point at.
        val apk = File(app.cacheDir, "update.apk").apply { writeText("apk") }
        AppInfoUtil.installApk(app, apk.path)
        val install = shadowOf(app).nextStartedActivity
        assertEquals("content", install.data?.scheme)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
