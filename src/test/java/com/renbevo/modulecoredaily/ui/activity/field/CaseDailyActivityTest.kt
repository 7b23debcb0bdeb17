package com.renbevo.modulecoredaily.ui.activity.field

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaseDailyActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's report modules: clues shown, visits hidden
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray()
                .put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "")
                    .put("childModelConfig", JSONArray()))
                .put(JSONObject().put("dailyType", 2).put("hasShow", false).put("dailyName", "到访").put("tips", "")
                    .put("childModelConfig", JSONArray()))
                .toString()
        }
        // the day's summary and the merged figures of the building asked for
        backend.answer("/dt-building/dailySection/findDailySection") { body ->
            if (body.optString("buildingId") == "B1")
                JSONObject().put("content", "Ten visits, two deals").put("imageUrls", "").toString()
            else "null"
        }
        backend.answer("/analysis-bi/order/dailyPaperMerge") { body ->
            val clues = if (body.optString("buildingId") == "B1") "7" else "0"
            JSONObject().put("customer", JSONObject().put("totalClueCount", clues).put("visitorCount", "3")).toString()
        }
        backend.answer("/dt-customer/clUserCustomer/configCustomerList") { JSONObject().put("list", JSONArray()).toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBuildingsDailyReportForToday() {
        val app = RuntimeEnvironment.getApplication()
        val today = DateUtils.getCurrentDays()
        RoutePaths.openCaseDailyForBuilding("TODAY", today[0], today[1], "B1", "Sunny Garden")
        val started = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        fun row(id: Int) = list.rows().firstOrNull { it.findViewById<View>(id) != null }
        waitFor("the report's summary and customer figures") {
            row(R.id.tvShowDailyTextContent) != null && row(R.id.tvClueTotal) != null
        }
        assertEquals("Sunny Garden", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
        assertEquals("Ten visits, two deals",
            row(R.id.tvShowDailyTextContent)!!.findViewById<TextView>(R.id.tvShowDailyTextContent).text.toString())
        val customer = row(R.id.tvClueTotal)!!
        assertEquals("总线索 7组", customer.findViewById<TextView>(R.id.tvClueTotal).text.toString())
        // visits are switched off for this building, so their part stays hidden
        assertEquals(View.GONE, customer.findViewById<View>(R.id.rlCustomerComer).visibility)
        assertTrue(backend.bodies("/analysis-bi/order/dailyPaperMerge").all { it.optString("buildingId") == "B1" })
    }
}
