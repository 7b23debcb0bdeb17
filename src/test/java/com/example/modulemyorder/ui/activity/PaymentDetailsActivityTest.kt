/*
 * Checks the list of payments received on a contract. Launched for a contract id, the screen
 * requests that contract's payments and shows one row with receipt number, formatted amount, date
 * and operator, hiding the empty view. The reply depends on contractId in the request body, so a
 * wrong id gets an empty list and the wait below fails.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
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

@RunWith(RobolectricTestRunner::class)
class PaymentDetailsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the payments received on a contract
        backend.answer("/dt-order/repayment/plan/paymentDetails") { body ->
            if (body.optString("contractId") != "K9") "[]" else JSONArray()
                .put(JSONObject().put("receiptNumber", "R-1").put("receiptName", "Zhang San").put("universalMoney", "50000")
                    .put("universalTime", "2026-12-01 09:00:00").put("receiptRecordStatusStr", "已入账")
                    .put("reviewTime", "2026-12-02 10:00:00").put("operatorName", "Wang Wu")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheContractsPayments() {
        // the contract's payment tab opens it this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The only argument is the contract id sent as contractId.
        PaymentDetailsActivity.launch(caller, "K9")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(PaymentDetailsActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvPaymentDetail)
        // Both the list's visibility and its row count are checked, since the list and the empty
        // view switch visibility with the reply.
        waitFor("the payments") { list.visibility == View.VISIBLE && list.rows().size == 1 }
        val row = list.rows()[0]
        assertEquals("R-1", row.findViewById<TextView>(R.id.tvReceiptNumber).text.toString())
        // "50000" shows with thousands grouping, two decimals and 元 appended.
        assertEquals("50,000.00元", row.findViewById<TextView>(R.id.tvUniversalMoney).text.toString())
        // A timestamp with a time of day shows only its date part.
        assertEquals("2026-12-01", row.findViewById<TextView>(R.id.tvUniversalTime).text.toString())
        assertEquals("Wang Wu", row.findViewById<TextView>(R.id.tvOperatorName).text.toString())
        // With one row shown, the empty view must be gone, not merely invisible.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llEmptyRoot).visibility)
    }
}
