package com.renbevo.modulemanager.ui.activity.rank

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.view.ranking.MarketingListTab
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.ui.activity.rank.marketing.OrgDivisionMarketingListActivity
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
class OrgDivisionMarketingListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the most shared articles, with who shared them
        backend.answer("/dt-bi/rankingList/importArticleStatistics") {
            JSONArray()
                .put(JSONObject().put("title", "Spring Sale").put("rankingValue", 1).put("countValue", 30).put("userName", "Li Si").put("companyName", "East Co").put("buildingName", "Sunny Garden"))
                .put(JSONObject().put("title", "Open Day").put("rankingValue", 2).put("countValue", 12).put("userName", "Wang Wu").put("companyName", "West Co").put("buildingName", "River Bay")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheMostSharedArticles() {
        // the home ranking's 文章分享排名 card opens it this way
        RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.文章分享.type)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(OrgDivisionMarketingListActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvOrgMarketList)
        waitFor("the articles") { list.adapter != null && list.rows().size == 2 }
        assertEquals(listOf("Spring Sale", "Open Day"), list.rows().map { it.findViewById<TextView>(R.id.tvMarketingArticleListName).text.toString() })
        assertEquals("Li Si - East Co - Sunny Garden", list.rows()[0].findViewById<TextView>(R.id.tvMarketingArticleListRoleName).text.toString())
        assertEquals(listOf("30", "12"), list.rows().map { it.findViewById<TextView>(R.id.tvMarketingArticleListNum).text.toString() })
        assertEquals("/2个", screen.findViewById<TextView>(R.id.tvOrgMarketingRankingNum).text.toString())
    }

    @Test
    fun thePosterTabListsWhoSharedPostersMost() {
        backend.answer("/dt-bi/rankingList/posterShareStatistics") {
            JSONArray().put(JSONObject().put("userName", "Zhao Liu").put("companyName", "East Co").put("buildingName", "Sunny Garden").put("rankingValue", 1).put("countValue", 9)).toString()
        }
        RoutePaths.openOrgDivisionMarketingList(MarketingTypeEnum.文章分享.type)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(OrgDivisionMarketingListActivity::class.java, started).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvOrgMarketList)
        waitFor("the articles") { list.adapter != null && list.rows().size == 2 }

        // the tabs take their taps once drawn, as on the phone's first frame
        val tabs = screen.findViewById<MarketingListTab>(R.id.mltOrgMarketingTab)
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        tabs.layout(0, 0, 1080, tabs.measuredHeight)
        tabs.draw(Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)))
        assertEquals(listOf("霸屏神器", "文章", "海报"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as RadioButton).text.toString() })
        tabs.getChildAt(2).performClick()

        waitFor("the posters") { list.rows().size == 1 && list.rows()[0].findViewById<TextView>(R.id.tvMarketingPosterListName) != null }
        assertEquals("Zhao Liu", list.rows()[0].findViewById<TextView>(R.id.tvMarketingPosterListName).text.toString())
        assertEquals("9", list.rows()[0].findViewById<TextView>(R.id.tvMarketingPosterListNum).text.toString())
    }
}
