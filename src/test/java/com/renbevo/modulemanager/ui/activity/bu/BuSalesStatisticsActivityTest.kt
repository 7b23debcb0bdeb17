/*
 * Checks the division sales statistics screen, opened for a division and THIS_WEEK. It lists the
 * division's companies with their comer counts. It also checks that a row's more button opens that
 * company's own statistics screen, carrying the company's id, the date type and the company's
 * name.
 */
package com.renbevo.modulemanager.ui.activity.bu

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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
class BuSalesStatisticsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // a division's companies and their sales this week
        backend.answer("/dt-bi/report/salesStatisticsMore") { body ->
            val list = if (body.optString("orgId") == "DIV1" && body.optString("dateType") == "THIS_WEEK")
                JSONArray().put(JSONObject().put("orgThreeId", "C1").put("orgThreeName", "East Co").put("comer", "7"))
                    .put(JSONObject().put("orgThreeId", "C2").put("orgThreeName", "West Co").put("comer", "3"))
            else JSONArray()
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheDivisionsCompaniesAndOpensOnesProjects() {
        // the company daily summary opens it this way
        RoutePaths.openBuSalesStatistics("DIV1", "THIS_WEEK", null, null, "North Division")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(BuSalesStatisticsActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the companies") { list.rows().size == 2 }
        assertEquals(listOf("East Co", "West Co"), list.rows().map { it.findViewById<TextView>(R.id.tvOrgName).text.toString() })
        // The first row's comer value of 7 lands in this count field.
        assertEquals("7", list.rows()[0].findViewById<TextView>(R.id.tvHomeSaleOldCustomerCount).text.toString())

        nextTapAccepted()
        // The more button of the first row, company C1, opens that company's statistics.
        list.rows()[0].findViewById<TextView>(R.id.tvLookOverMore).performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CompanySalesStatisticsActivity::class.java.name, opened.intent.component?.className)
        // The extras map as follows: the row's orgThreeId becomes organization_id, the screen's
        // date type becomes select_date_type, and orgThreeName becomes sop_title.
        assertEquals("C1", opened.intent.getStringExtra("organization_id"))
        assertEquals("THIS_WEEK", opened.intent.getStringExtra("select_date_type"))
        assertEquals("East Co", opened.intent.getStringExtra("sop_title"))
    }
}
