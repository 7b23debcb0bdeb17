/*
 * Tests the ranking screen opened from the workbench entry. @Before answers the building
 * statistics path, only for building B1, with two consultants for type 1 and one for any other
 * type, then signs in and stores a permission code. The screen's outer list holds a single group
 * whose inner list holds one card per ranking; the test reads each card's title and the names in
 * its rows.
 */
package com.renbevo.modulemanager.ui.activity.rank

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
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
class HomeRankingActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's consultants ranked by amount sold (type 1) and by area sold (type 2)
        backend.answer("/dt-bi/rankingList/markBuildingStatistics") { body ->
            val names = if (body.optString("buildingId") != "B1") listOf() else if (body.optInt("type") == 1) listOf("Li Si", "Wang Wu") else listOf("Wang Wu")
            // rankingValue is the 1-based position, so Li Si is 1 and Wang Wu 2 in the type 1
            // list.
            JSONArray().apply { names.forEachIndexed { i, name -> put(JSONObject().put("userName", name).put("rankingValue", i + 1).put("countValue", "0")) } }.toString()
        }
        signIn()
        // may see only the building's consultant rankings
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102240100")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheBuildingsConsultantRankings() {
        // the workbench's 排行榜 menu entry
        RoutePaths.openHomeRanking()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(HomeRankingActivity::class.java, started).setup().get()

        val groups = screen.findViewById<RecyclerView>(R.id.homeRankingActivity)
        // Each call lays the outer list out again before finding the inner list in its one row, so
        // a card is read as it stands after the last scroll.
        fun cards() = groups.rows().single().findViewById<RecyclerView>(R.id.rvHomeRankingList)
        fun title(card: View) = card.findViewById<TextView>(R.id.tvHomeRankingChildTitle).text.toString()
        fun names(card: View) = card.findViewById<RecyclerView>(R.id.rvHomeRankingItemList).rows()
            .map { it.findViewById<TextView>(R.id.ivHomeRankingDetailName).text.toString() }
        // Polled until the outer list has its one group and the inner adapter holds both answers.
        waitFor("both consultant rankings") { groups.rows().size == 1 && cards().adapter?.itemCount == 2 }
        // the cards lie side by side, each a screen wide: the first shows, the second is scrolled to
        val first = cards().rows().first()
        assertEquals("本案场米王排名", title(first))
        assertEquals(listOf("Li Si", "Wang Wu"), names(first))
        cards().scrollToPosition(1)
        // After the scroll, the last laid-out card is the second one, which should carry the type
        // 2 names.
        val second = cards().rows().last()
        assertEquals("本案场面王排名", title(second))
        assertEquals(listOf("Wang Wu"), names(second))
    }
}
