/*
 * Tests the clue ranking screen for its company and site rankings. @Before answers the clue
 * statistics path with five companies, for the nationwide company type only, then signs in and
 * stores permission codes. The site tests replace that answer with four sites before opening the
 * screen, and one also answers the user's own rank. Each test opens the screen by route, builds it
 * from the started intent and polls until the answered values are shown.
 */
package com.renbevo.modulemanager.ui.activity.rank

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.enum_.ClueRankingEnum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.ui.activity.rank.clueranking.OrgClueRankingActivity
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
class OrgClueRankingActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the nationwide clue ranking of companies (five of them)
        backend.answer("/analysis-bi/rankingList/clueStatistics") { body ->
            if (body.optInt("type") != ClueRankingEnum.全国公司排名.type) "[]" else JSONArray().apply {
                listOf("East Co", "West Co", "North Co", "South Co", "Middle Co").forEachIndexed { i, name ->
                    put(JSONObject().put("companyName", name).put("companyId", "C$i").put("rankingValue", i + 1).put("countValue", "${50 - i * 10}"))
                }
            }.toString()
        }
        signIn()
        // may see the company and site clue rankings
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102210000,0102210100,0102210200")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCompaniesBelowTheTopThree() {
        // the home ranking's 全国公司排名 entry opens it this way
        RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国公司排名.type)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(OrgClueRankingActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvClueRankingList)
        waitFor("the companies below the top three") { list.adapter != null && list.rows().size == 2 }
        // Only ranks 4 and 5 are rows here; East, West and North Co, ranked 1 to 3, are expected
        // elsewhere on the screen.
        assertEquals(listOf("South Co", "Middle Co"), list.rows().map { it.findViewById<TextView>(R.id.tvClueRankingName).text.toString() })
        assertEquals(listOf("4", "5"), list.rows().map { it.findViewById<TextView>(R.id.tvClueRankingTop).text.toString() })
        assertEquals(listOf("20", "10"), list.rows().map { it.findViewById<TextView>(R.id.tvClueRankingNum).text.toString() })
    }

    private fun openTheSiteRankingOfFourSites(): OrgClueRankingActivity {
        // the nationwide clue ranking of sites (four of them)
        backend.answer("/analysis-bi/rankingList/clueStatistics") { body ->
            if (body.optInt("type") != ClueRankingEnum.全国案场排名.type) "[]" else JSONArray().apply {
                listOf("Sunny Garden", "River Bay", "Hill Park", "Lake View").forEachIndexed { i, name ->
                    put(JSONObject().put("buildingName", name).put("buildingId", "B$i").put("companyName", "Co $i")
                        .put("managerName", "Manager $i").put("rankingValue", i + 1).put("countValue", "${40 - i * 10}"))
                }
            }.toString()
        }
        // the home ranking's 全国案场排名 entry opens it this way
        RoutePaths.openOrgClueRankingByType(ClueRankingEnum.全国案场排名.type)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(OrgClueRankingActivity::class.java, started).setup().get()
    }

    @Test
    fun theSiteRankingsTopThreeShowTheirBuildingsCompaniesAndCounts() {
        val screen = openTheSiteRankingOfFourSites()

        // The safe calls turn a view the layout does not have into null, so the wait can keep
        // polling instead of failing.
        fun text(id: Int) = screen.findViewById<TextView>(id)?.text?.toString()
        // Waiting on the third name means the answer has arrived and been shown before all three
        // places are checked together.
        waitFor("the top three") { text(R.id.tvRankingTopThreeName) == "Hill Park" }
        assertEquals(listOf("Sunny Garden", "River Bay", "Hill Park"),
            listOf(R.id.tvRankingTopOneName, R.id.tvRankingTopTwoName, R.id.tvRankingTopThreeName).map { text(it) })
        // Each company name is expected wrapped in parentheses.
        assertEquals(listOf("(Co 0)", "(Co 1)", "(Co 2)"),
            listOf(R.id.tvRankingTopOneCole, R.id.tvRankingTopTwoCole, R.id.tvRankingTopThreeCole).map { text(it) })
        // The views whose ids end in Company are expected to show managerName.
        assertEquals(listOf("Manager 0", "Manager 1", "Manager 2"),
            listOf(R.id.tvRankingTopOneCompany, R.id.tvRankingTopTwoCompany, R.id.tvRankingTopThreeCompany).map { text(it) })
        // These are the counts of ranks 1 to 3: 40, then 40 - 10 and 40 - 20.
        assertEquals(listOf("40", "30", "20"),
            listOf(R.id.tvRankingTopOneNum, R.id.tvRankingTopTwoNum, R.id.tvRankingTopThreeNum).map { text(it) })
    }

    @Test
    fun aSiteRankedPastFiftyShowsItsOwnRankInTheFooter() {
        // the user's own site stands 60th nationwide
        backend.answer("/analysis-bi/rankingList/getCurrentClueRanking") {
            JSONObject().put("inNationalRankingValue", "60").put("inBuildingRankingValue", "2").toString()
        }
        val screen = openTheSiteRankingOfFourSites()

        fun text(id: Int) = screen.findViewById<TextView>(id)?.text?.toString()
        // The footer is expected to show the national value, 60; the building value, 2, is not
        // checked.
        waitFor("the site's own rank") { text(R.id.tvMyRanking) == "60" }
        assertEquals("当前案场排名", text(R.id.tvMyRankingHint))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llRankingFoot).visibility)
    }
}
