/*
 * Checks MarketingRankingActivity for the article-sharing type. The ranking the backend returns is
 * listed with its counts and a joined name line. Tapping an article opens WebLinkActivity on that
 * article's analysis page for the month the screen asked about. The expected dates are not fixed.
 * They are rebuilt from the year and month found in the recorded request, so the test holds
 * whatever month the picker starts on.
 */
package com.renbevo.modulecoreestate.ui.activity.ranking

import android.content.ComponentName
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.lorlatra.commonlibrary.routesFromThisApp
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MarketingRankingActivityTest {
    private val backend = Backend()

    /**
     * Builds one ranking entry. countValue is the number a row shows and rankingValue its place;
     * for example item("A1", ..., 42, 1) shows "42".
     */
    private fun item(id: String, title: String, user: String, count: Int, rank: Int) = JSONObject().put("articleId", id).put("title", title)
        .put("userName", user).put("companyName", "East Co").put("buildingName", "Sunny Garden").put("countValue", count).put("rankingValue", rank)

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the country-wide ranking of shared articles for the chosen month
        backend.answer("/dt-bi/rankingList/importArticleStatistics") {
            JSONArray().put(item("A1", "Spring open day", "Li Si", 42, 1)).put(item("A2", "Garden tour", "Wang Wu", 17, 2)).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun ranksArticlesAndOpensOnesAnalysisForTheChosenPeriod() {
        val app = RuntimeEnvironment.getApplication()
        RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type)
        val screen = opened(MarketingRankingActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvOrgMarketList)

        // Both an attached adapter and exactly two rows must be present before any text is read.
        waitFor("the ranking") { list.adapter != null && list.rows().size == 2 }
        // Reads one TextView's text from every row, top to bottom.
        fun texts(id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("42", "17"), texts(R.id.tvMarketingArticleListNum))
        // The role line joins user, company and building with " - ".
        assertEquals("Li Si - East Co - Sunny Garden", texts(R.id.tvMarketingArticleListRoleName)[0])
        // "/2个" reflects the two entries the backend returned.
        assertEquals("/2个", screen.findViewById<TextView>(R.id.tvMarketingRankingNum).text.toString())
        assertEquals("全国排名", screen.findViewById<TextView>(R.id.tvOrgMarketListType).text.toString())

        // the request names the month the picker starts on; an article opens its analysis for that month
        val sent = backend.bodies("/dt-bi/rankingList/importArticleStatistics").single()
        val year = sent.getString("year").toInt()
        val month = sent.getString("month").toInt()
        // Calendar months start at 0, hence month - 1. clear() drops the current time, so only
        // year, month and day 1 are set. For example, year 2024 and month 2 give a last day of 29.
        val last = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        // A two-digit month as the URL writes it, for example 3 becomes "03".
        val mm = month.toString().padStart(2, '0')
        // Row 1 is entry A2, so the URL must carry id=A2.
        list.rows()[1].performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(ComponentName(app, WebLinkActivity::class.java), web.component)
        val url = web.getStringExtra("web_url")!!
        // The period runs from the 1st to the month's last day. The trailing & requires more
        // parameters after p2.
        assertTrue(url, url.contains("analysis?id=A2&p1=$year-$mm-01&p2=$year-$mm-$last&"))
        assertEquals("发文章", web.getStringExtra("web_title"))
    }
}
