/*
 * Drives the chooser that ties a customer to a report. It lists clue customers from the backend,
 * narrows them by the search text, and sends a binding request for report RP1 when a row is
 * tapped. The fake clue-list answer keeps the fixed customers whose name contains the request's
 * nameOrPhone. For example, "Li" leaves only Li Si, and a request with no search text returns
 * both. The test checks the opening request, then the search, and then the binding, reading every
 * request back from the backend.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.commonlibrary.R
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

/**
 * 选择客户 for a 置业计划书 (EsCreateReport's "send", ChooseCustomerBActivity.startWithReportId): the clue customers,
 * searched by what is typed; a tap binds the customer to the report.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCustomerBActivityTest {
    private val backend = Backend()
    /**
     * The order of this list is the order the rows are expected in.
     */
    private val customers = listOf(
        JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("name", "Zhang San").put("phone", "138****0001"),
        JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("name", "Li Si").put("phone", "139****0002"))

    @Before
    fun start() {
        backend.start()
        // optString gives "" when nameOrPhone is absent, and every name contains "", so a request
        // with no search text gets both customers.
        backend.answer("/dt-customer/clUserCustomer/appClueListForCounselor") { body ->
            val found = customers.filter { it.getString("name").contains(body.optString("nameOrPhone")) }
            JSONObject().put("total", found.size.toString()).put("records", JSONArray(found)).toString()
        }
        // The binding answer's data is an empty JSON string; only the body of the request is
        // checked.
        backend.answer("/dt-marketing/v1/report/updateForReportIdAndUserCustomerId") { "\"\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * This lays the list out each time, so it reads the rows that are showing now.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvItemBplusCustomerNickName).text.toString() }

    @Test
    fun searchesTheClueCustomersAndBindsThePickedOneToTheReport() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChooseCustomerBActivity.startWithReportId(caller, "RP1", 2)
        val started = shadowOf(caller).nextStartedActivityForResult
        // startWithReportId starts the screen for a result, using the request code it was given.
        assertEquals(2, started.requestCode)
        val screen = Robolectric.buildActivity(ChooseCustomerBActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // the screen loads twice as it opens: both answers are in before the search (a late one would overwrite it)
        waitFor("the clue customers") { backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").size == 2 }
        // After both requests have been seen, this gives the second answer time to reach the list.
        Thread.sleep(300)
        waitFor("the clue customers") { names(list) == listOf("Zhang San", "Li Si") }
        // This checks the latest of the two opening requests.
        val first = backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last()
        assertEquals("B1", first.getString("buildingId"))
        assertEquals("U1", first.getString("userId"))
        assertEquals("2", first.getString("type"))

        screen.findViewById<EditText>(R.id.editChooseCustomerB).setText("Li")
        // Running the main looper lets the text change send the search request.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("the search") { names(list) == listOf("Li Si") }
        // The latest request carries the typed text.
        assertEquals("Li", backend.bodies("/dt-customer/clUserCustomer/appClueListForCounselor").last().getString("nameOrPhone"))

        // After filtering, row 0 is Li Si, that is C2 and UC2.
        list.rows()[0].performClick()
        // The binding goes out over the network, so the test waits for its request.
        waitFor("the binding") { backend.bodies("/dt-marketing/v1/report/updateForReportIdAndUserCustomerId").isNotEmpty() }
        // single() also proves that one tap sends only one binding request.
        val bound = backend.bodies("/dt-marketing/v1/report/updateForReportIdAndUserCustomerId").single()
        assertEquals("RP1", bound.getString("reportId"))
        assertEquals("C2", bound.getString("customerId"))
        assertEquals("UC2", bound.getString("userCustomerId"))
    }
}
