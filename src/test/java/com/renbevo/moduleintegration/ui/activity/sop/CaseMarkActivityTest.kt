/*
 * Checks CaseMarkActivity, a per-tab list of buildings, against a Backend stub. One stubbed path
 * gives each tab's building count and the ids it covers. The other returns records for the ids
 * sent in the request, narrowed by name. Both tests open the screen at tab 2 through RoutePaths.
 * They check the counts, the selected tab, the request bodies, the switch to yesterday's tab, the
 * jump to MemberMarkActivity, the name search, and the empty state of a tab with no ids.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.opened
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
class CaseMarkActivityTest {
    /**
     * A fresh stub per test instance, so its recorded bodies start empty.
     */
    private val backend = Backend()
    /**
     * The stub's building records by id. The list answer looks ids up here and drops any id not in
     * the map.
     */
    private val buildings = mapOf(
        "B1" to JSONObject().put("buildingName", "Sunny Garden").put("buildingId", "B1").put("dedPeopleNum", "2"),
        "B2" to JSONObject().put("buildingName", "River Court").put("buildingId", "B2").put("dedPeopleNum", "0"))

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // per tab: how many buildings, and which
        backend.answer("/dt-bi/buildingScore/building/list/count") {
            // Each tab has a count string and an id list. monthZero has count "0" and an empty
            // list, and yearZero has no id list at all.
            JSONObject().put("yesterdayDeductionBuilding", "1").put("yesterdayDeductionBuildingParams", JSONArray().put("B1"))
                .put("examineBuilding", "2").put("examineBuildingParams", JSONArray().put("B1").put("B2"))
                .put("monthZeroBuilding", "0").put("monthZeroBuildingParams", JSONArray())
                .put("yearZeroBuilding", "0").toString()
        }
        // the buildings asked for, narrowed by name
        backend.answer("/dt-bi/buildingScore/building/list") { body ->
            val ids = body.getJSONArray("buildingIds")
            // Without a search, optString yields empty text, which every name contains, so all
            // asked ids come back.
            val key = body.optString("buildingName", "")
            // Records keep the order of the ids sent, which fixes the row order the tests assert.
            val found = (0 until ids.length()).mapNotNull { buildings[ids.getString(it)] }
                .filter { it.getString("buildingName").contains(key) }
            // total is a string, like the counts.
            JSONObject().put("records", JSONArray(found)).put("total", found.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvCaseCustomerName).text.toString() }

    @Test
    fun listsEachTabsBuildingsAndOpensABuildingsMembers() {
        RoutePaths.openCaseMark(2)
        val screen = opened(CaseMarkActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Tab 2 from the route is the examined tab, whose ids are B1 and B2.
        waitFor("the examined buildings") { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Court"), names(list))
        // "2个" and "1个" are the examine and yesterday counts from the count answer.
        assertEquals("2个", screen.findViewById<TextView>(R.id.tvAppraiserNum).text.toString())
        assertEquals("1个", screen.findViewById<TextView>(R.id.tvYesTodayMinusNum).text.toString())
        assertTrue(screen.findViewById<View>(R.id.llAppraiserNum).isSelected)
        // The body carries the tab number as queryType, plus a buildingId of B1.
        val sent = backend.bodies("/dt-bi/buildingScore/building/list").last()
        assertEquals(2, sent.getInt("queryType"))
        assertEquals("B1", sent.getString("buildingId"))

        // yesterday's tab asks only for its own buildings
        nextTapAccepted()
        // Yesterday's ids hold only B1, so the list shrinks to Sunny Garden.
        screen.findViewById<View>(R.id.llYesTodayMinusNum).performClick()
        waitFor("yesterday's buildings") { names(list) == listOf("Sunny Garden") }

        // a building opens its members on the same tab
        nextTapAccepted()
        list.rows()[0].performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MemberMarkActivity::class.java.name, next.component?.className)
        assertEquals("B1", next.getStringExtra("buildingId"))
        // The members screen gets list_type 1, the tab now selected, not the 2 the screen opened
        // with.
        assertEquals(1, next.getIntExtra("list_type", 0))
    }

    @Test
    fun aTabWithNoBuildingsShowsTheEmptyStateWithoutAskingAndSearchNarrowsByName() {
        RoutePaths.openCaseMark(2)
        val screen = opened(CaseMarkActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the examined buildings") { list.rows().size == 2 }

        // The typed text reaches the stub as buildingName, and only River Court's name contains
        // it.
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("River")
        waitFor("the search", tick = 100) { names(list) == listOf("River Court") }
        assertEquals("River", backend.bodies("/dt-bi/buildingScore/building/list").last().getString("buildingName"))

        // Counted before the tab switch to show that the empty tab sends no list request.
        val asked = backend.bodies("/dt-bi/buildingScore/building/list").size
        nextTapAccepted()
        // The month-zero tab has count "0" and an empty id list.
        screen.findViewById<View>(R.id.llMonthZeroNum).performClick()
        waitFor("the empty state") { screen.findViewById<View>(R.id.llNoDataRoot).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        // An unchanged count means the empty state was shown without calling the list path.
        assertEquals(asked, backend.bodies("/dt-bi/buildingScore/building/list").size)
    }
}
