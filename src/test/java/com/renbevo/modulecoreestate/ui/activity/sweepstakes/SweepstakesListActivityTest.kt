/*
 * Robolectric tests for one building's lucky-draw list. Backend answers the draw query with two
 * draws, but only for building B1. Opening the screen for B1 checks each row's name, status label
 * and shortened dates, and that only one page-1 request was sent. Opening it for B9 gets an empty
 * answer and so shows the no-data view.
 */
package com.renbevo.modulecoreestate.ui.activity.sweepstakes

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
import com.lorlatra.commonlibrary.routesFromThisApp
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
class SweepstakesListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the lucky draws of one building
        backend.answer("/dt-marketing/basics/getList") { body ->
            val list = JSONArray()
            // Any other housesId, such as B9 in the second test, gets an empty list with total
            // "0".
            if (body.optString("housesId") == "B1") {
                list.put(JSONObject().put("acId", "P1").put("name", "May day draw").put("status", "UNDER_WAY")
                    .put("startDate", "2026-05-01 10:00:00").put("endDate", "2026-05-03 18:00:00"))
                list.put(JSONObject().put("acId", "P2").put("name", "New year draw").put("status", "END")
                    .put("startDate", "2026-01-01 09:00:00").put("endDate", "2026-01-02 09:00:00"))
            }
            JSONObject().put("list", list).put("total", "${list.length()}").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Reads the text of view id in every bound row, in row order.
     */
    private fun texts(list: RecyclerView, id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun listsTheBuildingsDrawsWithStatusAndTime() {
        RoutePaths.openSweepstakesList("B1")
        val screen = opened(SweepstakesListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the draws") { list.rows().size == 2 }
        assertEquals(listOf("May day draw", "New year draw"), texts(list, R.id.tvPrizeDesc))
        // The status codes map to labels: UNDER_WAY to 进行中 and END to 已结束.
        assertEquals(listOf("进行中", "已结束"), texts(list, R.id.tvPrizeStatus))
        // The year is dropped and start and end are joined by " - ". So "2026-05-01 10:00:00" and
        // "2026-05-03 18:00:00" become "05/01 10:00:00 - 05/03 18:00:00".
        assertEquals("05/01 10:00:00 - 05/03 18:00:00", texts(list, R.id.tvDate)[0])
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llNoDataRoot).visibility)
        // the consultants' tip is not shown to a manager
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rlTip).visibility)
        // single() also proves the list asked only once. The first request must be for page 1.
        val sent = backend.bodies("/dt-marketing/basics/getList").single()
        assertEquals(1, sent.getInt("page"))
    }

    @Test
    fun showsTheEmptyViewForABuildingWithoutDraws() {
        RoutePaths.openSweepstakesList("B9")
        val screen = opened(SweepstakesListActivity::class.java)
        // An empty answer makes llNoDataRoot visible and leaves no rows bound.
        waitFor("the empty view") { screen.findViewById<View>(R.id.llNoDataRoot).visibility == View.VISIBLE }
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rvInfo).rows().size)
    }
}
