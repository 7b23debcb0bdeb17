/*
 * Launches the points screen directly with an activity id, name, start time and building, then
 * follows a point to its consultants. Two Backend answers support this. The point list matches
 * only activityId AC1, and the consultant list matches only id AC1 together with pointPositionId
 * PP1. So the second list filling proves that both the activity id and the tapped point's id were
 * sent. The detail screen is reached through opened rather than a recorded intent, so it actually
 * runs and loads its list.
 */
package com.renbevo.modulecoreestate.ui.activity.code

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A promotion activity's points (opened from the customer-by-code list), and a point's consultants. */
@RunWith(RobolectricTestRunner::class)
class PointDetailsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-marketing/promote/activity/tokerList") { body ->
            val records = JSONArray()
            // The point list is a records and total page, while the consultant list below is a
            // bare array.
            if (body.optString("activityId") == "AC1") {
                records.put(JSONObject().put("id", "PP1").put("pointPositionName", "Metro exit").put("visitsNum", "8").put("newClues", "3"))
            }
            JSONObject().put("records", records).put("total", "${records.length()}").toString()
        }
        backend.answer("/dt-marketing/promote/activity/detail") { body ->
            val list = JSONArray()
            if (body.optString("id") == "AC1" && body.optString("pointPositionId") == "PP1") {
                list.put(JSONObject().put("userName", "Li Lei").put("visitsNum", "5").put("signCustomer", "1"))
            }
            list.toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheActivitysPointsAndAPointsConsultants() {
        // The arguments, in order, are the activity id, activity name, start time and building id.
        PointDetailsActivity.launch(Robolectric.buildActivity(Activity::class.java).setup().get(), "AC1", "Spring fair", "2026-03-01", "B1")
        val screen = opened(PointDetailsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        fun text(row: android.view.View, id: Int) = row.findViewById<TextView>(id).text.toString()
        waitFor("the points") { list.rows().size == 1 }
        val point = list.rows()[0]
        // The title comes from the launch argument, not from the point's JSON.
        assertEquals("Spring fair", text(point, R.id.tvActivityTitle))
        assertEquals("Metro exit", text(point, R.id.tvPlanTextTitle))
        // The start time passed at launch is shown after 开始时间：.
        assertEquals("开始时间：2026-03-01", text(point, R.id.tvActivityTime))
        // newClues fills the clue count.
        assertEquals("3", text(point, R.id.tvClueCount))

        nextTapAccepted()
        point.performClick()
        // The details screen really opens here, and its list loads from the second answer.
        val details = opened(CustomerForCodeDetailsActivity::class.java)
        val people = details.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the point's consultants") { people.rows().size == 1 }
        // Each consultant row repeats the point's name as its title and puts the consultant's
        // userName in the plan-title view.
        assertEquals("Metro exit", text(people.rows()[0], R.id.tvActivityTitle))
        assertEquals("Li Lei", text(people.rows()[0], R.id.tvPlanTextTitle))
        // signCustomer fills the sub count.
        assertEquals("1", text(people.rows()[0], R.id.tvSubCount))
    }
}
