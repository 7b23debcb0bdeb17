/*
 * Checks the division sales details screen, opened through RoutePaths with a division, a date
 * range, a title and SOP task 3. It lists the division's companies with each company's count for
 * that task, labels every row with the title, and shows the chosen date range in the header.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BuSalesDetailsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the division's companies with their customers nobody followed up (SOP task 3)
        backend.answer("/dt-customer/sop/list") { body ->
            fun company(name: String, count: String) = JSONObject().put("orgName", name).put("orgId", "O-$name").put("isAttention", "0")
                .put("manageSopRespList", JSONArray().put(JSONObject().put("taskId", "3").put("taskCount", count)))
            // Companies come back only when both orgDivisionId D1 and taskId 3 were sent. Two rows
            // therefore show that both route arguments reached the request.
            val records = if (body.optString("orgDivisionId") == "D1" && body.optString("taskId") == "3")
                JSONArray().put(company("East Co", "5")).put(company("West Co", "2")) else JSONArray()
            JSONObject().put("records", records).put("total", records.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheDivisionsCompaniesWithTheirUnfollowedCustomers() {
        // a division's SOP figure opens its details by company this way (skip type 2: SOP tasks)
        RoutePaths.openBuSalesDetails("D1", "THIS_MONTH", "2026-12-01", "2026-12-31", "未跟进客户", "3", "2")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(BuSalesDetailsActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the companies") { list.rows().size == 2 }
        assertEquals(listOf("East Co", "West Co"), list.rows().map { it.findViewById<TextView>(R.id.tvCompanyName).text.toString() })
        // Each row shows the title argument followed by a full-width colon.
        assertEquals("未跟进客户：", list.rows()[0].findViewById<TextView>(R.id.tvSaleTitle).text.toString())
        assertEquals(listOf("5", "2"), list.rows().map { it.findViewById<TextView>(R.id.tvSaleDetails).text.toString() })
        // The header joins the start and end dates with 到.
        assertEquals("2026-12-01到2026-12-31", screen.findViewById<TextView>(R.id.tvChooseDate).text.toString())
    }
}
