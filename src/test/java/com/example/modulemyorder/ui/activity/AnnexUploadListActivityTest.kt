/*
 * Follows a consultant's path from a contract's list of later-submitted annexes into one annex's
 * audit details, with both backend calls answered by the test. The list screen is started through
 * its own start helper, its single row is checked against the list entry, and the request it sent
 * is inspected for fields the test never passed. Tapping the row must start
 * AnnexUploadDetailsActivity, whose intent is replayed to build that screen and check the picture,
 * audit result and rejection reason rows.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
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
class AnnexUploadListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the annexes handed in later for a contract
        backend.answer("/dt-order/annex/orAuditAnnex/getListForApp") { body ->
            val list = if (body.optString("orderCode") == "HT-0042")
                // Only a request naming HT-0042 gets the one rejected entry, and any other code
                // gets an empty list, so the single row proves the screen passed the contract code
                // on.
                JSONArray().put(JSONObject().put("annexId", "AX1").put("annexNum", "2").put("createName", "Li Si")
                    .put("createDate", "2026-12-01").put("status", "已驳回").put("auditResults", "3")) else JSONArray()
            // total is sent as a string holding the list length, here "1" or "0".
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        // one annex: its pictures by type, and why it was turned down
        backend.answer("/dt-order/annex/orAuditAnnex/get") {
            // attachAddress is a JSON array serialised into a string, and each element's address
            // is itself a string holding an empty array, so two parses are needed and the annex
            // type ends up with no pictures.
            val pictures = JSONArray().put(JSONObject().put("type", "billOfCreditImages").put("address", "[]"))
            // The handler ignores the request body, so whichever annex the row opens receives this
            // answer; auditResults 3 has to come out as the text asserted on row 1 of the details.
            JSONObject().put("attachAddress", pictures.toString()).put("auditResults", "3")
                .put("rejectedReason", "receipt unreadable").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsAContractsAnnexesAndOpensOnesAudit() {
        // the contract form opens it this way for a consultant (permission type 1)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The contract code and the two string arguments travel in the intent captured on the next
        // line.
        AnnexUploadListActivity.start(caller, AnnexUploadListActivity.REQUEST_CODE, "HT-0042", "2", "1")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(AnnexUploadListActivity::class.java, started.intent).setup().get()
        // tvTitle on the TitleView is nullable, hence the safe call before reading its text.
        assertEquals("签约单附件补传", screen.findViewById<TitleView>(R.id.titleAnnexUploadList).tvTitle?.text.toString())

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the annexes") { list.rows().size == 1 }
        val row = list.rows()[0]
        // annexNum "2" appears wrapped in the full-width quotes of the label.
        assertEquals("新增附件数“2”", row.findViewById<TextView>(R.id.tvNewAnnexNum).text.toString())
        assertEquals("提交人：Li Si", row.findViewById<TextView>(R.id.tvCustomerName).text.toString())
        assertEquals("已驳回", row.findViewById<TextView>(R.id.tvAnnexStatus).text.toString())
        // last() takes the newest request body, so a list call sent again on refresh is still the
        // one checked.
        val asked = backend.bodies("/dt-order/annex/orAuditAnnex/getListForApp").last()
        assertEquals("CONTRACT", asked.getString("orderType"))
        // Neither CONTRACT nor B1 is an argument of start, so the screen adds both to the request
        // itself.
        assertEquals("B1", asked.getString("housesId"))

        row.performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AnnexUploadDetailsActivity::class.java.name, opened.intent.component?.className)
        val details = Robolectric.buildActivity(AnnexUploadDetailsActivity::class.java, opened.intent).setup().get()
        val rows = details.findViewById<RecyclerView>(R.id.rvAnnexPicture)
        // Three rows are expected: one for the single picture type in attachAddress, then the
        // audit result, then the rejection reason.
        waitFor("the annex") { rows.rows().size == 3 }
        fun title(i: Int) = rows.rows()[i].findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text.toString()
        assertEquals("付款凭证", title(0))
        assertEquals("审核结果", title(1))
        assertEquals("不通过", rows.rows()[1].findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text.toString())
        // The reason is read from the multi-line content view, unlike the single-line content view
        // of row 1.
        assertEquals("receipt unreadable", rows.rows()[2].findViewById<TextView>(R.id.tvSubscriptEditMultiInputContent).text.toString())
    }
}
