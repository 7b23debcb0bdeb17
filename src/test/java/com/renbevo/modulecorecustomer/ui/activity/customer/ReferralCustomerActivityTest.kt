/*
 * Checks sending a customer for referral. openFor builds a CustomerDetailResult from JSON, starts
 * ReferralCustomerActivity through its start method, and builds the screen from the intent the
 * application recorded. Tapping tvSure posts to the create path. The outcome appears as a dialog
 * whose title the tests wait for: success after a plain answer, failure after a response with code
 * 20082.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.TextView
import com.google.gson.Gson
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecorecustomer.R
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReferralCustomerActivityTest {
    private val backend = Backend()
    /**
     * The create path, used both to answer the request and to read its recorded bodies.
     */
    private val create = "/dt-customer/customerReferralRecord/create"

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /** the referral screen as the customer's detail page opens it, for a visited customer (type 1) */
    private fun openFor(name: String, phone: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The name and phone go straight into the JSON, so the request below is expected to echo
        // them.
        val detail = Gson().fromJson("{\"headPortrait\":\"\",\"customerId\":\"C1\",\"userCustomerId\":\"UC1\"," +
            "\"customerName\":\"$name\",\"customerPhone\":\"$phone\"}", CustomerDetailResult::class.java)
        ReferralCustomerActivity.start(caller, 9, detail, "1")
        // start() launches from the caller, but the intent is read from the application's shadow.
        return Robolectric.buildActivity(ReferralCustomerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Null while no dialog exists, so waitFor keeps waiting instead of failing.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDialogEnterModelTitle)?.text?.toString()

    @Test
    fun sendsTheCustomerForReferral() {
        backend.answer(create) { "\"ok\"" }
        val screen = openFor("Li Lei", "13800000001")

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        waitFor("the referral") { dialogTitle() == "转介推送成功" }
        val sent = backend.bodies(create).single()
        assertEquals("C1", sent.optString("customerId"))
        assertEquals("UC1", sent.optString("userCustomerId"))
        assertEquals("B1", sent.optString("buildingId"))
        // visit_customer is the value expected for the type 1 passed in openFor.
        assertEquals("visit_customer", sent.optString("customerType"))
        assertEquals("Li Lei", sent.optString("customerName"))
        assertEquals("13800000001", sent.optString("customerPhone"))
    }

    @Test
    fun aCustomerAlreadyReferredByAnotherConsultantIsRefused() {
        // serve gives the whole response here, with code 20082, msg 已委托 and null data, instead of
        // an answer body.
        backend.serve(create, MockResponse().setBody("{\"code\":20082,\"msg\":\"已委托\",\"data\":null}"))
        val screen = openFor("Han Meimei", "13800000002")

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSure).performClick()
        waitFor("the refusal") { dialogTitle() == "转介推送失败" }
    }
}
