/*
 * Checks the B+ invitation form with a fake team-members endpoint that returns one receptionist
 * only when asked with positionType 2. The form is started for a result with code 2, and that same
 * intent builds it. The test then replaces the default receptionist through the chooser's result
 * and picks an invite channel from a list dialog. Last, it shows that saving without a customer is
 * refused and sends no create request.
 */
package com.renbevo.modulecoreschedule.ui.activity.bplus

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.ChooseReceptionistActivity
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreschedule.R
import com.renbevo.moduleintegration.lastToast
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The B+ invitation form: the receptionist defaults to the first of the building's receptionists. */
@RunWith(RobolectricTestRunner::class)
class AddScheduleBPlusActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Only positionType 2 gets Wang Wu (U8, N08); any other request gets an empty list. So the
        // default shown on the form proves the screen asked with positionType 2.
        backend.answer("/dt-business/customer/getTeamMembers") { body ->
            val list = if (body.optString("positionType") == "2")
                JSONArray().put(JSONObject().put("userName", "Wang Wu").put("userId", "U8").put("workNo", "N08")) else JSONArray()
            JSONObject().put("list", list).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun takesTheFirstReceptionistLetsOneBeChosenAndRefusesWithoutACustomer() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The launch is read back from the caller's shadow: it must use request code 2, and that
        // intent is what builds the form below.
        AddScheduleBPlusActivity.startForResult(home)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(2, started.requestCode)
        val screen = Robolectric.buildActivity(AddScheduleBPlusActivity::class.java, started.intent).setup().get()

        // The default shows the name alone. A receptionist chosen later shows name and work number
        // with no separator.
        waitFor("the default receptionist") { screen.findViewById<TextView>(R.id.tvReceptNameWorkNo).text.toString() == "Wang Wu" }
        // single(): the form sends exactly one team-members request. It carries buildingId B1,
        // which this test does not supply itself.
        assertEquals("B1", backend.bodies("/dt-business/customer/getTeamMembers").single().getString("buildingId"))

        screen.findViewById<View>(R.id.rlReceptionist).performClick()
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChooseReceptionistActivity::class.java.name, chooser.intent.component?.className)
        // The chooser's reply is delivered straight to the form: a VisiteuildingBean parsed from
        // JSON with GsonUtils, returned under RESULT_CODE_SELECTED with the INTENT_DATA key.
        shadowOf(screen).receiveResult(chooser.intent, ChooseReceptionistActivity.RESULT_CODE_SELECTED,
            Intent().putExtra(ChooseReceptionistActivity.INTENT_DATA, com.renbevo.module_base_component.utils.json.GsonUtils().fromJson("{\"userName\":\"Zhao Liu\",\"workNo\":\"N09\",\"userId\":\"U9\",\"type\":\"2\"}", VisiteuildingBean::class.java)!!))
        // Name and work number are joined as they stand: Zhao Liu followed by N09 gives Zhao
        // LiuN09.
        assertEquals("Zhao LiuN09", screen.findViewById<TextView>(R.id.tvReceptNameWorkNo).text.toString())

        screen.findViewById<View>(R.id.rlInvite).performClick()
        val channels = ShadowDialog.getLatestDialog()
        val rows = channels.findViewById<RecyclerView>(R.id.rvDialogListSelectInfo).rows()
        // Five invite channels in fixed order. Tapping index 1 picks the second, whose label then
        // shows in tvInviteChannel.
        assertEquals(listOf("电话", "微信", "安居客", "房天下", "房多多"), rows.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        nextTapAccepted()
        rows[1].performClick()
        assertEquals("微信", screen.findViewById<TextView>(R.id.tvInviteChannel).text.toString())

        // no customer can be given on this form, so it is never sent
        screen.findViewById<TitleView>(R.id.tvAddScheduleBTitle).rlRight!!.performClick()
        // The right title button checks for a customer. The form stays open, and the create
        // endpoint never receives a body.
        assertEquals("请选择客户", lastToast())
        assertFalse(screen.isFinishing)
        assertTrue(backend.bodies("/dt-business/app/plan/create/bPlus").isEmpty())
    }
}
