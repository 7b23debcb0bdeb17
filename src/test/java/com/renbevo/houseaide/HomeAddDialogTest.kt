/*
 * Opens the home screen as login would, taps the bar's non-tab middle button and checks two
 * entries of the add dialog that appears. Before each test the backend starts, the user signs in,
 * a role is saved and a permission list containing the button's code is written to shared
 * preferences. openAddDialog drains every activity home starts on its own, so later reads of
 * started activities see only what the dialog starts. The report entry must start the report
 * activity and close the dialog. The subscription entry must query the backend for the building's
 * status and the user's organisations, then open the customer picker for result in visit mode.
 */
package com.renbevo.houseaide

import android.content.Intent
import android.widget.LinearLayout
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerSearchActivity
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.view.TabBarView
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * Home's middle "+" button (permission 0300000000): its add dialog opens, 报备 in it opens the report screen, and
 * 认购 opens the customer picker in its subscription mode.
 */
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

    /** Home as the login starts it, with its "+" tapped: the add dialog */
    private fun openAddDialog(): Pair<HomeActivity, android.app.Dialog> {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        // The empty loop drains every intent recorded during home's setup, so the later report
        // check sees only the dialog's start.
        while (shadowOf(app).nextStartedActivity != null) { }
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it !is TabBarView }.performClick()
        var dialog: android.app.Dialog? = null
        // Both the showing state and the presence of llSendReport are required, so another dialog
        // shown earlier is not mistaken for the add dialog.
        waitFor("the add dialog") { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true && dialog?.findViewById<android.view.View>(R.id.llSendReport) != null }
        // !! holds once the wait has returned, because its condition required a non-null dialog.
        return home to dialog!!
    }

    @Test
    fun thePlusButtonOpensTheAddDialogAndReportOpensTheReportScreen() {
        val app = RuntimeEnvironment.getApplication()
        val (_, dialog) = openAddDialog()

        nextTapAccepted()
        dialog.findViewById<LinearLayout>(R.id.llSendReport).performClick()
        var opened: Intent? = null
        // Reads the application's record, which the draining in openAddDialog left empty of home's
        // own starts.
        waitFor("the report screen") { opened = shadowOf(app).nextStartedActivity; opened != null }
        // The class is compared by name as a string, so this module needs no import of the report
        // activity.
        assertEquals("com.renbevo.modulecoreestate.ui.activity.report.EsReportAndNotesActivity", opened!!.component?.className)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun subscriptionChecksTheBuildingThenOpensTheCustomerPickerInSubscriptionMode() {
        // the building is on sale and lies under the user's organisation
        backend.answer("/dt-customer/customer/isHideOverdueCustomerBtn") { "\"1\"" }
        // A two-level organisation tree whose second level holds B1, so the building lies under
        // the user's organisation.
        backend.answer("/dt-user/org/getAppOrg") {
            JSONArray().put(JSONObject().put("level", "1").put("orgId", "O1").put("name", "East")
                .put("child", JSONArray().put(JSONObject().put("level", "2").put("orgId", "O2").put("name", "Hangzhou Co")
                    .put("child", JSONArray().put(JSONObject().put("buildingId", "B1").put("buildingAlias", "Sunny Garden")
                        .put("displayCode", "B1").put("displayInfo", "Sunny Garden")))))).toString()
        }
        val (home, dialog) = openAddDialog()
        // Drains home's own for-result starts, so the next one taken is the picker.
        while (shadowOf(home).nextStartedActivityForResult != null) { }
        nextTapAccepted()
        dialog.findViewById<LinearLayout>(R.id.llStartSub).performClick()
        var picker: ShadowActivity.IntentForResult? = null
        waitFor("the customer picker") { picker = shadowOf(home).nextStartedActivityForResult; picker != null }
        assertEquals(ChooseCustomerSearchActivity::class.java.name, picker!!.intent.component?.className)
        assertEquals(ChooseCustomerSearchActivity.MODE_VISIT, picker!!.requestCode)
        // Besides the request code, the picker's static mode field must also be set to the visit
        // mode.
        assertEquals(ChooseCustomerSearchActivity.MODE_VISIT, ChooseCustomerSearchActivity.mode)
        // the organisation was asked for the signed-in user (not for the building), the status for the building
        assertEquals("B1", backend.bodies("/dt-customer/customer/isHideOverdueCustomerBtn").single().getString("buildingId"))
        // takeRequest returns null after 100 ms with nothing queued, which ends the sequence. This
        // consumes the backend's request queue, so nothing after it can read those requests again.
        val orgsAskedFor = generateSequence { backend.server.takeRequest(100, TimeUnit.MILLISECONDS) }
            .filter { it.requestUrl.encodedPath() == "/dt-user/org/getAppOrg" }.map { it.requestUrl.queryParameter("userId") }.toList()
        // distinct lets the organisations be asked for more than once, as long as every request
        // names U1.
        assertEquals(listOf("U1"), orgsAskedFor.distinct())
    }
}
