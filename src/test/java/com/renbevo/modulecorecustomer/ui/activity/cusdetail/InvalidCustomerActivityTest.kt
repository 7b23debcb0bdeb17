package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecorecustomer.R
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InvalidCustomerActivityTest {
    private val backend = Backend()
    /**
     * This is a field because the path is both answered in start and read back by both tests.
     */
    private val submitPath = "/dt-customer/customer/clue/setInvalidCustomer"

    @Before
    fun start() {
        backend.start()
        // The reason list is a bare array of two strings, and the tests expect it in this order.
        backend.answer("/dt-customer/customer/clue/getInvalidCauseList") { JSONArray().put("无购房意向").put("其他").toString() }
        // The submit reply is a JSON string literal rather than an object.
        backend.answer(submitPath) { "\"ok\"" }
        signIn()
        // a consultant picks the reason from the server's list
        saveRoleId("10043", "Consultant", "1", "A1", "36")
    }

    @After
    fun stop() = backend.stop()

    /**
     * Launching through the static start method checks that request code 7 is passed through. The
     * last argument "1" is sent back later as customerType.
     */
    private fun open(): Pair<Activity, InvalidCustomerActivity> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        InvalidCustomerActivity.start(caller, 7, "C1", "UC1", "1")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        return caller to Robolectric.buildActivity(InvalidCustomerActivity::class.java, started.intent).setup().get()
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given string, or null when
     * none matches.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    /**
     * Clicks the "确认" text in the latest dialog. The !! fails the test if no dialog is showing or
     * the text is missing.
     */
    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.decorView.withText("确认")!!.performClick()
    }

    @Test
    fun aPickedReasonIsSentAfterConfirmingAndTheScreenCloses() {
        val (_, screen) = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvDataList)
        // The wait holds until both reasons from the reply are listed.
        waitFor("the reasons") { list.rows().size == 2 }
        assertEquals(listOf("无购房意向", "其他"), list.rows().map { it.findViewById<TextView>(R.id.tvRemark).text.toString() })

        // The first row is selected before submitting, so its text becomes the remark.
        list.rows()[0].performClick()
        nextTapAccepted()
        screen.findViewById<View>(R.id.tvSubmit).performClick()
        confirm()
        // The submit only finishes the screen after the server replies, so the test waits for
        // that.
        waitFor("the submit") { screen.isFinishing }

        val sent = backend.bodies(submitPath).single()
        assertEquals("无购房意向", sent.getString("remark"))
        assertEquals("UC1", sent.getString("userCustomerId"))
        // customerType "1" is the last argument given to start in open.
        assertEquals("1", sent.getString("customerType"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun otherNeedsTheTypedReasonWhichIsSentInItsPlace() {
        val (_, screen) = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvDataList)
        waitFor("the reasons") { list.rows().size == 2 }
        // Picking "其他" reveals the box for typing a reason.
        list.rows()[1].performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlOtherTypeRoot).visibility)

        // nothing typed: refused, nothing sent
        nextTapAccepted()
        screen.findViewById<View>(R.id.tvSubmit).performClick()
        // This is the empty-box case. The toast shows and no body is recorded for the path.
        assertEquals("请填写具体原因", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.bodies(submitPath).isEmpty())

        screen.findViewById<EditText>(R.id.etSuggest).setText("已在别处购房")
        // The counter shows the typed length over 200: six characters give "6/200".
        assertEquals("6/200", screen.findViewById<TextView>(R.id.tvBottomTips).text.toString())
        nextTapAccepted()
        screen.findViewById<View>(R.id.tvSubmit).performClick()
        confirm()
        waitFor("the submit") { screen.isFinishing }
        // The typed text replaces "其他" as the remark that is sent.
        assertEquals("已在别处购房", backend.bodies(submitPath).single().getString("remark"))
    }
}
