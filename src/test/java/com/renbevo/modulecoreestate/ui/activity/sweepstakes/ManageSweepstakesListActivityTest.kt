/*
 * Robolectric tests for the screen that lists buildings holding lucky draws and opens one
 * building's draw list. Before each test, a local Backend gets canned answers for the city list,
 * the building page and the draw list; then the user is signed in and location permissions are
 * granted. Each test opens the screen through RoutePaths and waits for rows to arrive. It then
 * checks both what is shown and the request bodies Backend recorded. The noDraws flag is read
 * inside the selectPage answer, so a test can switch the server from empty to two buildings
 * partway through.
 */
package com.renbevo.modulecoreestate.ui.activity.sweepstakes

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManageSweepstakesListActivityTest {
    private val backend = Backend()
    @Volatile private var noDraws = false

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-building/houses/info/getCityList") {
            JSONArray().put(JSONObject().put("cityName", "Hangzhou").put("cityCode", "330100")).toString()
        }
        // the buildings that hold lucky draws
        backend.answer("/dt-building/houses/info/selectPage") { body ->
            val list = JSONArray()
            // Only a request whose typeCode is LOTTERY_ACTIVITY gets rows, and only while noDraws
            // is false. Any other typeCode gets an empty list.
            if (body.optString("typeCode") == "LOTTERY_ACTIVITY" && !noDraws) {
                list.put(JSONObject().put("housesId", "H1").put("housesName", "Sunny Garden").put("focusOn", "0"))
                list.put(JSONObject().put("housesId", "H2").put("housesName", "River Court").put("focusOn", "1"))
            }
            // total is sent as a string of the row count: "2" for the two buildings, "0" when the
            // list is empty.
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        // Always an empty page; the test only checks the body the draw list sends here.
        backend.answer("/dt-marketing/basics/getList") { JSONObject().put("list", JSONArray()).put("total", "0").toString() }
        signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheDrawBuildingsAndOpensADrawList() {
        RoutePaths.openManageSweepstakesList()
        val screen = opened(ManageSweepstakesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Rows arrive after an asynchronous request, so the test polls until both buildings are
        // bound.
        waitFor("the buildings") { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Court"),
            list.rows().map { it.findViewById<TextView>(R.id.tvHomePagerListTitle).text.toString() })
        // With no city chosen, the filter reads 全部城市 and the last building query carries cityCode
        // "-1".
        assertEquals("全部城市", screen.findViewById<TextView>(R.id.tvSearchFilterDrop).text.toString())
        assertEquals("-1", backend.bodies("/dt-building/houses/info/selectPage").last().getString("cityCode"))

        // a building opens its draws
        list.rows()[1].performClick()
        val draws = opened(SweepstakesListActivity::class.java)
        // Row index 1 is River Court. Its housesId H2 must travel as the "buildingId" extra and
        // then reappear as housesId in the draw list's query.
        assertEquals("H2", draws.intent.getStringExtra("buildingId"))
        waitFor("the draws asked") { backend.bodies("/dt-marketing/basics/getList").isNotEmpty() }
        // single() also fails if the draw list asked more than once.
        assertEquals("H2", backend.bodies("/dt-marketing/basics/getList").single().getString("housesId"))
    }

    @Test
    fun anEmptyListFilledOnRefreshShowsTheRowsAndHidesTheEmptyView() {
        // Set before the screen opens, so the very first selectPage answer is empty.
        noDraws = true
        RoutePaths.openManageSweepstakesList()
        val screen = opened(ManageSweepstakesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The empty view is judged shown only once its tip carries this text.
        waitFor("the empty answer") { screen.findViewById<TextView>(R.id.tv_tip_empty).text.toString() == "该区域内无营销活动" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.vs_empty).visibility)
        assertTrue(screen.findViewById<TextView>(R.id.tv_tip_empty).isShown)

        // the draws come in; pulling to refresh loads them
        noDraws = false
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.srInfo)
        // autoRefresh starts a pull-to-refresh in code. Waiting until isRefreshing turns false
        // means the reload has finished before the rows are counted.
        refresh.autoRefresh()
        waitFor("the refresh") { !refresh.isRefreshing() }
        assertEquals(2, list.rows().size)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.vs_empty).visibility)
        // the tip belongs to the empty view, so it goes with it
        assertFalse(screen.findViewById<TextView>(R.id.tv_tip_empty).isShown)
    }
}
