package com.renbevo.modulemanager.ui.activity.rank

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
class PerformanceListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's consultants ranked by area sold (type 2)
        backend.answer("/dt-bi/rankingList/markBuildingStatistics") { body ->
            if (body.optInt("type") != 2 || body.optString("buildingId") != "B1") "[]" else JSONArray().apply {
                listOf("Li Si" to "900", "Wang Wu" to "700", "Zhao Liu" to "500", "Sun Qi" to "300", "Zhou Ba" to "120").forEachIndexed { i, (name, area) ->
                    put(JSONObject().put("userName", name).put("rankingValue", i + 1).put("countValue", area))
                }
            }.toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun putsTheTopThreeOnThePodiumAndListsTheRest() {
        // the ranking board's 面王 entry
        RoutePaths.openPerformanceList(2)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(PerformanceListActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvClueRankingList)
        waitFor("the ranking") { list.adapter != null && list.rows().size == 2 }
        assertEquals(listOf("Sun Qi", "Zhou Ba"), list.rows().map { it.findViewById<TextView>(R.id.tvClueRankingName).text.toString() })
        assertEquals(listOf("4", "5"), list.rows().map { it.findViewById<TextView>(R.id.tvClueRankingTop).text.toString() })
        assertEquals("300㎡", list.rows()[0].findViewById<TextView>(R.id.tvClueRankingNum).text.toString())
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        assertEquals("Li Si", text(R.id.tvRankingTopOneName))
        assertEquals("Wang Wu", text(R.id.tvRankingTopTwoName))
        assertEquals("Zhao Liu", text(R.id.tvRankingTopThreeName))
    }
}
