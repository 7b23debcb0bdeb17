/*
 * Robolectric test of the privacy center, started from a plain activity through
 * PrivacyCenterActivity.start. Tapping the message switch must start the system's app notification
 * settings for this app's package.
 */
package com.renbevo.modulecoremine.ui.activity

import android.app.Activity
import android.view.View
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.opened
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyCenterActivityTest {
    @Test
    fun itsMessageSwitchOpensTheAppsNotificationSettings() {
        val mine = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivacyCenterActivity.start(mine)
        val screen = opened(PrivacyCenterActivity::class.java)

        screen.findViewById<View>(R.id.rlMsgSwitch).performClick()
        val settings = shadowOf(screen).nextStartedActivity
        // The intent carries the notification-settings action, with the app's package name in the
        // APP_PACKAGE extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(screen.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }
}
