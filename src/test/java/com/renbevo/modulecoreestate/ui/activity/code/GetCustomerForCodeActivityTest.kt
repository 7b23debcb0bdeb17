/*
 * Opens the QR-code customer screen through RoutePaths against a Backend promotion list. It checks
 * one row's title, time, channel and six counts, then taps the row and inspects the recorded
 * intent for the points screen. The answer returns its one promotion only for buildingId B1, so
 * the row appearing proves the request named that building. The intent's extras must carry the
 * promotion's id and name, the building and the createTime as start_time.
 */
package com.renbevo.modulecoreestate.ui.activity.code

import android.content.ComponentName
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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
class GetCustomerForCodeActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // the building's QR-code promotions with what each brought in
        backend.answer("/dt-marketing/promote/activity/list") { body ->
            val records = JSONArray()
            // The counts are sent as strings, and each one lands unchanged in its own text view.
            if (body.optString("buildingId") == "B1") records.put(JSONObject().put("activityId", "PA1").put("activityName", "Mall booth")
                .put("createTime", "2026-04-02").put("channelName", "Offline").put("pointPositionCount", "4").put("visitsNum", "120")
                .put("visitCustomer", "9").put("joinUserNum", "3").put("newClues", "15").put("signCustomer", "2"))
            // A page of records with total sent as a string of the count.
            JSONObject().put("records", records).put("total", "${records.length()}").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsEachPromotionsTotalsAndOpensItsPoints() {
        val app = RuntimeEnvironment.getApplication()
        RoutePaths.openGetCustomerForCode()
        val screen = opened(GetCustomerForCodeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the promotions") { list.rows().size == 1 }
        val row = list.rows()[0]
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals("Mall booth", text(R.id.tvPlanTextTitle))
        // createTime is shown after the 开始时间： prefix.
        assertEquals("开始时间：2026-04-02", text(R.id.tvPlanTime))
        assertEquals("Offline", text(R.id.tvPlanChannel))
        // The expected values follow pointPositionCount, visitsNum, visitCustomer, joinUserNum,
        // newClues and signCustomer, matched against the six view ids below in the same order.
        assertEquals(listOf("4", "120", "9", "3", "15", "2"),
            listOf(R.id.tvPointCount, R.id.tvPlanCodeCount, R.id.tvVisitCount, R.id.tvConsultantCount, R.id.tvClueCount, R.id.tvSubCount).map { text(it) })

        // a promotion opens its points, for this building, from its start
        nextTapAccepted()
        row.performClick()
        // nextStartedActivity takes the launched intent from the shadow without opening it, so
        // only its component and extras are checked.
        val points = shadowOf(screen).nextStartedActivity
        assertEquals(ComponentName(app, PointDetailsActivity::class.java), points.component)
        assertEquals("PA1", points.getStringExtra("activityId"))
        assertEquals("Mall booth", points.getStringExtra("activityName"))
        // B1 does not come from the row's JSON, which has no building field, so the screen
        // supplies it from its own state.
        assertEquals("B1", points.getStringExtra("buildingId"))
        // start_time carries the row's createTime.
        assertEquals("2026-04-02", points.getStringExtra("start_time"))
    }
}
