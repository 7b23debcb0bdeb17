/*
 * Opens the baping screen as a consultant and checks the article list, its sort by most sent,
 * switching between three tabs, and the tab labels. start registers one reply for the article
 * list, signs in, and then stores the consultant role and permission code. Tests that need more
 * than one page overwrite that permission code before opening the screen. The reply reverses its
 * two rows when sidx is quoteCount, so the order in the list shows which sort was requested.
 */
package com.renbevo.modulecoreestate.ui.activity.information

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BapingArtifactAndSendPosterActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the building's screen-filling articles, ordered as asked
        backend.answer("/dt-marketing/shortArticle/dominateScreen/page") { body ->
            val list = JSONArray()
            // Any building other than B1 gets an empty list.
            if (body.optString("buildingId") == "B1") {
                // A1 has quote count 5 and scan count 2. A2 has quote count 9 and no scanCount, so
                // it is shown as 扫码0.
                val first = JSONObject().put("id", "A1").put("quoteCount", "5").put("scanCount", "2")
                val second = JSONObject().put("id", "A2").put("quoteCount", "9")
                // The default order is A1, A2. With sidx quoteCount the order is A2, A1, so the
                // sorted list starts with 推广9.
                if (body.optString("sidx") == "quoteCount") list.put(second).put(first) else list.put(first).put(second)
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        signIn()
        // a consultant allowed the screen-filling tool only
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102150000")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsArticlesAndSortsByMostSent() {
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        // With a single permission code, the poster tab entry is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llBuildingPoster).visibility)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        fun counts() = list.rows().map { it.findViewById<TextView>(R.id.tvTextTwo).text.toString() }

        // the page loads on attach and again on its refresh: both answers are in before the sort
        val path = "/dt-marketing/shortArticle/dominateScreen/page"
        // Two recorded bodies and two rows must be present before the pause. After it, the rows
        // must still be two before their counts are compared.
        waitFor("both first loads") { backend.bodies(path).size == 2 && list.rows().size == 2 }
        Thread.sleep(300)
        waitFor("the articles") { list.rows().size == 2 }
        // tvTextTwo joins quoteCount and scanCount as 推广n 丨 扫码m.
        assertEquals(listOf("推广5 丨 扫码2", "推广9 丨 扫码0"), counts())

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSendMost).performClick()
        waitFor("the sorted articles") { counts() == listOf("推广9 丨 扫码0", "推广5 丨 扫码2") }
        // The request behind the re-sorted list named quoteCount as its sidx.
        assertEquals("quoteCount", backend.bodies(path).last().getString("sidx"))
    }

    @Test
    fun sendPosterRightAfterBapingShowsItsPageInsideTheWindow() {
        // Two comma-separated permission codes give the screen three pages, which is why the test
        // can read mFragments[2] and expect pager item 2.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102150000,0102070000")
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        val pager = screen.findViewById<ViewPager>(R.id.wsvViewPagerInfo)
        // 楼盘海报 hides the ranking entry, 吧啪 shows it again (the pager shrinks), 发海报 keeps it
        for (tab in listOf(R.id.llBuildingPoster, R.id.llBaPingArtifact, R.id.llSendPoster)) {
            screen.findViewById<View>(tab).performClick()
            // Idling the main looper after each tap lets the work posted by that tap run before
            // the next tap.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, pager.currentItem)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.clGoToRankingActivity).visibility)
        // the frame the window's own layout left the shown page in
        val page = screen.mFragments[2].requireView()
        // getLocationInWindow fills at with x and y. at[1] plus the page height must not exceed
        // the decor view's height, which puts the page's bottom edge inside the window.
        val at = IntArray(2).also { page.getLocationInWindow(it) }
        assertEquals(pager.height, page.height)
        assertTrue(at[1] + page.height <= screen.window.decorView.height)
    }

    @Test
    fun theTabsReadTheirPagesNames() {
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102150000,0102070000")
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        val tabs = listOf(R.id.tvBaPingArtifact, R.id.tvBuildingPoster, R.id.tvSendPoster)
        // Labels are checked in tab order: baping, building poster, send poster.
        assertEquals(listOf("霸屏神器", "案场海报", "自制海报"), tabs.map { screen.findViewById<TextView>(it).text.toString() })
    }
}
