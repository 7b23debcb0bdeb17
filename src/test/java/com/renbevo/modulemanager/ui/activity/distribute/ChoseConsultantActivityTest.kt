/*
 * Checks the consultant picker that hands ticked customers to a new consultant.
 * openWithTwoTickedCustomers fills the shared SingleChooseConsultant holder, starts the picker
 * from a bare caller activity, and builds it from the captured intent. The first test picks the
 * second consultant, confirms in the dialog, and checks the distribute body, the finish and the
 * result code. The second makes the server refuse with code 1001, then checks that the consultants
 * reload and that confirming with no choice only shows a toast.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulemanager.R
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChoseConsultantActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's consultants who may take visiting customers
        backend.answer("/dt-user/v1/building/team/user/qryByBuildingId") { body ->
            if (body.optString("buildingId") != "B1") "[]" else JSONArray()
                .put(JSONObject().put("userId", "U2").put("userName", "Li Si").put("workNo", "007").put("roleList", JSONArray()))
                .put(JSONObject().put("userId", "U3").put("userName", "Wang Wu").put("workNo", "008").put("roleList", JSONArray())).toString()
        }
        // Any body gets a success reply; the body is recorded for the checks.
        backend.answer("/dt-customer/user/customer/app/distribute") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly. A
     * child that is a group is searched before later siblings, and null comes back when nothing
     * matches. Used to reach the dialog's confirm button by its label.
     */
    private fun ViewGroup.button(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
        if (it is TextView && it.text.toString() == text) it else (it as? ViewGroup)?.button(text)
    }

    private fun openWithTwoTickedCustomers(): ChoseConsultantActivity {
        // the visiting-customer distribution screen, with two customers ticked, opens it this way
        SingleChooseConsultant.get().operationType = 0
        SingleChooseConsultant.get().customerIds = arrayListOf(11, 12)
        SingleChooseConsultant.get().total = 2
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The picker is started for a result on the caller, so its intent is read back from the
        // caller's for-result queue.
        ChoseConsultantActivity.start(caller, "1", 66, 0, false)
        val started = shadowOf(caller).nextStartedActivityForResult
        return Robolectric.buildActivity(ChoseConsultantActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun handsTheTickedCustomersToTheChosenConsultant() {
        val screen = openWithTwoTickedCustomers()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the consultants") { list.rows().size == 2 }
        assertEquals(listOf("Li Si(007)", "Wang Wu(008)"), list.rows().map { it.findViewById<TextView>(R.id.tvUserNameWorkNo).text.toString() })

        // Ticks the second consultant, so the distribute body must name U3.
        list.rows()[1].performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvMakeSure).performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).button("确认")!!.performClick()
        // The screen finishes once the server accepts, so waiting for isFinishing also waits for
        // the request.
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-customer/user/customer/app/distribute").single()
        assertEquals("U3", sent.getString("newUserId"))
        // The first ticked id set in the holder, 11, leads the customerIds array.
        assertEquals(11, sent.getJSONArray("customerIds").getInt(0))
        assertEquals("B1", sent.getString("buildingId"))
        // The result code left for the caller must equal what getSuccessCode() returns.
        assertEquals(ChoseConsultantActivity.getSuccessCode(), shadowOf(screen).resultCode)
    }

    @Test
    fun asksForAConsultantAgainOnceTheChosenOneIsRefused() {
        // the server refuses the chosen consultant with 1001, and the screen offers the consultants again
        backend.serve("/dt-customer/user/customer/app/distribute",
            MockResponse().setBody("{\"code\":1001,\"msg\":\"Wang Wu cannot take customers\",\"data\":null}"))
        val screen = openWithTwoTickedCustomers()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the consultants") { list.rows().size == 2 }
        list.rows()[1].performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvMakeSure).performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).button("确认")!!.performClick()
        // A second recorded consultant query shows that the refusal reloaded the list rather than
        // finishing the screen.
        waitFor("the consultants to load again") { backend.bodies("/dt-user/v1/building/team/user/qryByBuildingId").size == 2 }

        // confirming again without choosing anyone asks for a consultant
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvMakeSure).performClick()
        // The toast shows that the earlier choice was cleared by the reload.
        assertEquals("请选择分入人", ShadowToast.getTextOfLatestToast())
        // There is still only one distribute body, because the empty confirm never reached the
        // server.
        assertEquals(1, backend.bodies("/dt-customer/user/customer/app/distribute").size)
    }
}
