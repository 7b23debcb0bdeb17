/*
 * Drives the per-project sales details screen under Robolectric. start() serves a fake report
 * endpoint and signs in. Each test then opens the screen through its route, builds the activity
 * from the intent the route started, and reads the rendered rows and the request bodies the fake
 * server recorded. The report reply depends on the request body, so a wrong company id or figure
 * type shows up as an empty list rather than an error.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompanySalesDetailsActivityTest {
    /**
     * One fake server per test instance: start() must run before any route is opened, and stop()
     * releases it after each test, since JUnit builds a new instance for every test method.
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // one sales figure (type 3: subscriptions) of a company's projects
        backend.answer("/dt-bi/report/salesStatisticsDetail") { body ->
            val list = if (body.optString("orgId") == "C1" && body.optString("type") == "3")
                // Amounts are doubles and counts are strings; the first test expects the count
                // inside the title text and the amount grouped with two decimals.
                JSONArray().put(JSONObject().put("orgThreeName", "Sunny Garden").put("type", "3").put("count", "4").put("amount", 4800000.0))
                    .put(JSONObject().put("orgThreeName", "River Bay").put("type", "3").put("count", "1").put("amount", 900000.0))
            else JSONArray()
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheProjectsSubscriptionsWithTheirAmounts() {
        // a company's sales figure opens its details by project this way (skip type 1: sales)
        RoutePaths.openCompanySalesDetails("C1", "2", "THIS_MONTH", null, null, "East Co", "3", "1")
        // The route only starts an intent on the application, so the test takes that intent and
        // builds the activity from it, giving the screen the same extras a real launch would.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(CompanySalesDetailsActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Rows arrive from the fake server after setup() returns, so the test polls until both are
        // bound before reading them.
        waitFor("the projects") { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Bay"), list.rows().map { it.findViewById<TextView>(R.id.tvCompanyName).text.toString() })
        assertEquals("认购：4套", list.rows()[0].findViewById<TextView>(R.id.tvSaleTitle).text.toString())
        // Worked example: the amount 4800000.0 is shown as 4,800,000.00, with thousands separators
        // and two decimals, inside full-width brackets followed by the unit suffix.
        assertEquals("（4,800,000.00元）", list.rows()[0].findViewById<TextView>(R.id.tvSaleDetails).text.toString())
        assertEquals("THIS_MONTH", backend.bodies("/dt-bi/report/salesStatisticsDetail").last().getString("dateType"))
    }

    @Test
    fun aSecondPageIsAskedForWhileTheServerHasMorePages() {
        // two full pages of projects
        backend.answer("/dt-bi/report/salesStatisticsDetail") { body ->
            val page = body.getInt("page")
            val list = JSONArray()
            // Row names embed the page number, so each page's rows differ.
            repeat(body.getInt("rows")) { list.put(JSONObject().put("orgThreeName", "Project $page-$it").put("type", "3").put("count", "1").put("amount", 1000.0)) }
            JSONObject().put("list", list).put("pages", "2").toString()
        }
        RoutePaths.openCompanySalesDetails("C1", "2", "THIS_MONTH", null, null, "East Co", "3", "1")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(CompanySalesDetailsActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // An item count of 20 means the screen asked for a page size of 20, since the reply
        // mirrors the rows field.
        waitFor("the first page") { list.adapter?.itemCount == 20 }
        val more = screen.findViewById<SmartRefreshLayout>(R.id.srInfo)

        // The load-more trigger is expected to succeed because only one of the two announced pages
        // has loaded.
        assertTrue(more.autoLoadMore())
        waitFor("the second page") { list.adapter?.itemCount == 40 }
        // The last recorded body must ask for page 2, which shows the screen counts pages from 1.
        assertEquals(2, backend.bodies("/dt-bi/report/salesStatisticsDetail").last().getInt("page"))
        // both pages are shown: no further page
        assertFalse(more.autoLoadMore())
    }
}
