/*
 * Covers the follow-type chooser under two roles, set with setRole before the screen is built and
 * set back to 1 after each test. With role 1 the chooser lists four types, and tapping the third
 * starts the follow content screen with type 3 and the customer's ids. With role 2 it lists three
 * types. There, tapping the invite sends the phone to the visit-check endpoint, whose answer names
 * another consultant's building, so a dialog names that consultant and building and no screen
 * starts.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setRole
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChooseFollowTypeActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() {
        // Sets the role back to 1 after each test, so a test that set role 2 leaves role 1 behind
        // for the next.
        setRole(1)
        backend.stop()
    }

    /**
     * The names of the visible chooser rows in list order.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvFollowType).text.toString() }

    @Test
    fun aChosenFollowTypeOpensTheFollowUpOfThatTypeForTheCustomer() {
        setRole(1)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openChooseFollowType(caller, 4, "C1", "UC1", "13800000001")
        val started = shadowOf(caller).nextStartedActivityForResult
        // The request code 4 passed to the route must come back on the started intent.
        assertEquals(4, started.requestCode)
        val screen = Robolectric.buildActivity(ChooseFollowTypeActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvFollowType)
        assertEquals(listOf("首看回访", "回笼回访", "日常回访", "跟进计划"), names(list))

        nextTapAccepted()
        // Row index 2 is expected to map to followType 3, and the started intent is read from the
        // chooser's log, not the caller's.
        list.rows()[2].performClick()
        val followUp = shadowOf(screen).nextStartedActivityForResult
        assertEquals(FollowContentActivity::class.java.name, followUp.intent.component!!.className)
        // The default 0 makes a missing extra fail instead of matching.
        assertEquals(3, followUp.intent.getIntExtra("followType", 0))
        assertEquals("C1", followUp.intent.getStringExtra("customerId"))
        // The user-customer id travels in the intent under user_customerId, unlike the
        // userCustomerId key of request bodies.
        assertEquals("UC1", followUp.intent.getStringExtra("user_customerId"))
    }

    @Test
    fun anInviteToVisitIsRefusedWhenTheCustomerVisitedAnotherConsultant() {
        // the visit check names another consultant's building
        backend.answer("/dt-business/customer/getMonitorCase") {
            // The dialog is expected to join username and orgName as name(org), shown together
            // with buildingAlias.
            JSONObject().put("buildingId", "B2").put("buildingAlias", "Lake View").put("userId", "U9")
                .put("username", "Li").put("orgName", "North").toString()
        }
        setRole(2)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch takes one argument more than the route in the first test, "12", placed before the
        // phone.
        ChooseFollowTypeActivity.launch(caller, 4, "C1", "UC1", "12", "13800000001")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ChooseFollowTypeActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvFollowType)
        assertEquals(listOf("回访", "邀约到访", "来人"), names(list))

        nextTapAccepted()
        list.rows()[1].performClick()
        // The dialog appears only once the visit-check reply has come back, so the test polls for
        // any dialog before reading the request.
        waitFor("the visit check") { ShadowDialog.getLatestDialog() != null }
        val sent = backend.bodies("/dt-business/customer/getMonitorCase").single()
        assertEquals("13800000001", sent.getString("phone"))
        val shown = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(shown).any { it.contains("Li(North)") && it.contains("Lake View") })
        // No screen was started for a result: the refusal stops the invite at the dialog.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order, so the dialog
     * message can be searched whatever its layout; other leaf views add nothing.
     */
    private fun texts(v: android.view.View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
