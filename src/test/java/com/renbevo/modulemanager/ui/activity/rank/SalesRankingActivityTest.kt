package com.renbevo.modulemanager.ui.activity.rank

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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
class SalesRankingActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // companies ranked by units sold (value type 2) or by amount (1)
        backend.answer("/analysis-bi/basicData/companyRanking") { body ->
            val byUnits = body.optInt("valueType") == 2
            JSONArray().put(JSONObject().put("orgCompanyId", "C1").put("orgCompanyName", "East Co").put("value", if (byUnits) "120" else "1234.5"))
                .put(JSONObject().put("orgCompanyId", "C2").put("orgCompanyName", "West Co").put("value", if (byUnits) "80" else "999")).toString()
        }
        // one company's projects
        backend.answer("/dt-bi/report/buildingRanking") { body ->
            val list = if (body.optString("orgCompanyId") == "C1")
                JSONArray().put(JSONObject().put("name", "Sunny Garden").put("subtotal", 70.0)).put(JSONObject().put("name", "River Bay").put("subtotal", 50.0))
            else JSONArray()
            JSONObject().put("list", list).put("total", list.length().toString()).put("totalMax", 70.0).toString()
        }
        signIn()
        // may look into every company's projects
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0109020000")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun ranksTheCompaniesByUnitsThenByAmountAndOpensOnesProjects() {
        // the ranking board's 套数排名
        RoutePaths.openSalesRankingByType(2)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(SalesRankingActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        fun values() = list.rows().map { it.findViewById<TextView>(R.id.tvSaleDetails).text.toString() }
        waitFor("the ranking by units") { values() == listOf("120套", "80套") }
        assertEquals(listOf("East Co", "West Co"), list.rows().map { it.findViewById<TextView>(R.id.tvCompanyName).text.toString() })
        assertEquals("（共2个）", screen.findViewById<TextView>(R.id.tvSaleTotal).text.toString())

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvTotalSales).performClick()
        waitFor("the ranking by amount") { values() == listOf("1,234.50万元", "999.00万元") }

        nextTapAccepted()
        list.rows()[0].performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CaseSalesRankingActivity::class.java.name, opened.intent.component?.className)
        val projects = Robolectric.buildActivity(CaseSalesRankingActivity::class.java, opened.intent).setup().get()
        val rows = projects.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the company's projects") { rows.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Bay"), rows.rows().map { it.findViewById<TextView>(R.id.tvCompanyName).text.toString() })
        assertEquals(1, backend.bodies("/dt-bi/report/buildingRanking").last().getInt("valueType"))
    }
}
