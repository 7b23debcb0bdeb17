package com.renbevo.houseaide

import android.content.Intent
import android.widget.LinearLayout
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.view.TabBarView
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home's middle "+" button (permission 0300000000): its add dialog opens, and 报备 in it opens the report screen. */
@RunWith(RobolectricTestRunner::class)
class HomeAddDialogTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0300000000\"]")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun thePlusButtonOpensTheAddDialogAndReportOpensTheReportScreen() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        while (shadowOf(app).nextStartedActivity != null) { }
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it !is TabBarView }.performClick()
        var dialog: android.app.Dialog? = null
        waitFor("the add dialog") { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true && dialog?.findViewById<android.view.View>(R.id.llSendReport) != null }

        nextTapAccepted()
        dialog!!.findViewById<LinearLayout>(R.id.llSendReport).performClick()
        var opened: Intent? = null
        waitFor("the report screen") { opened = shadowOf(app).nextStartedActivity; opened != null }
        assertEquals("com.renbevo.modulecoreestate.ui.activity.report.EsReportAndNotesActivity", opened!!.component?.className)
        assertFalse(dialog!!.isShowing)
    }
}
