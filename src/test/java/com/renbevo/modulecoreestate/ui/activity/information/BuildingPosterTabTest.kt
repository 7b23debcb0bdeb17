/*
 * Checks the building poster page that a consultant gets with only the poster permission code. The
 * page is the first fragment and lists the building's posters. After tvISend is tapped, it must
 * ask again with myshelfQuote "1" and show only that reply's row. The reply gives B1 two posters,
 * P1 with counts and P2 without, and drops P2 when myshelfQuote is "1", so the row count shows
 * which request the list came from.
 */
package com.renbevo.modulecoreestate.ui.activity.information

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.BuildingPosterFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** 文章 for a consultant allowed only the building posters: the poster tab lists the building's posters. */
@RunWith(RobolectricTestRunner::class)
class BuildingPosterTabTest {
    private val backend = Backend()
    private val path = "/dt-marketing/buildingPoster/page"

    @Before
    fun start() {
        backend.start()
        backend.answer(path) { body ->
            val list = JSONArray()
            // Any building other than B1 gets an empty list.
            if (body.optString("buildingId") == "B1") {
                list.put(JSONObject().put("id", "P1").put("promoteCount", "3").put("scanCount", "1"))
                // optString gives "" when myshelfQuote is absent, which is not "1", so the first
                // loads include P2.
                if (body.optString("myshelfQuote") != "1") list.put(JSONObject().put("id", "P2"))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        signIn()
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "role_permission_code", "0102070000")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsPostersAndOnlyMineOnAsking() {
        RoutePaths.openBapingArtifact()
        val screen = opened(BapingArtifactAndSendPosterActivity::class.java)
        val tab = screen.mFragments[0] as BuildingPosterFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvInfo)
        fun counts() = list.rows().map { it.findViewById<TextView>(R.id.tvTextTwo).text.toString() }
        // the tab loads twice as it opens: both answers are in before the tap (a late one would overwrite its list)
        waitFor("the first loads") { backend.bodies(path).size == 2 }
        Thread.sleep(300)
        waitFor("the posters") { counts().size == 2 }
        // Compared as a set, so row order is not checked. P2 has neither count and reads 推广0 丨
        // 扫码0.
        assertEquals(setOf("推广3 丨 扫码1", "推广0 丨 扫码0"), counts().toSet())

        nextTapAccepted()
        tab.requireView().findViewById<TextView>(R.id.tvISend).performClick()
        waitFor("only my posters") { counts() == listOf("推广3 丨 扫码1") }
        // The last recorded request is the one sent by the tap, with myshelfQuote "1".
        assertEquals("1", backend.bodies(path).last().getString("myshelfQuote"))
    }
}
