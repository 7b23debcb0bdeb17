/*
 * Starts AllMemberMarkActivity from a plain Activity, builds the real screen from the started
 * intent, and checks the first score row, the date label and the request body. Both sides of each
 * date check use DateUtils.getNowDate, so the test holds on any day.
 */
package com.renbevo.modulecorebplus.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecorebplus.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 成员积分记录 (the workbench's member-marks block, AllMemberMarkActivity.start): today's scores of the building. */
@RunWith(RobolectricTestRunner::class)
class AllMemberMarkActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Answers with a single scored member, which becomes the list's first row.
        backend.answer("/dt-user/score/userScoreList") {
            JSONArray().put(JSONObject().put("userName", "Chen Jing").put("roleName", "置业顾问").put("curScore", "95")
                .put("buildingId", "B1").put("buildingName", "Sunny Garden")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTodaysMemberScoresOfTheBuilding() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AllMemberMarkActivity.start(caller)
        // Under Robolectric, start only records the intent, so the screen is built from it here.
        val screen = Robolectric.buildActivity(AllMemberMarkActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvAllmemberMark)
        // Scores arrive asynchronously, so the rows are waited for rather than read right after
        // setup.
        waitFor("the scores") { list.rows().isNotEmpty() }
        val row = list.rows()[0]
        assertEquals("Chen Jing", row.findViewById<TextView>(R.id.tvCustomerName).text.toString())
        assertEquals("置业顾问", row.findViewById<TextView>(R.id.tvCustomerType).text.toString())
        // A non-empty answer keeps the empty-state view hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.vs_empty).visibility)
        // The date label starts at today.
        assertEquals(DateUtils.getNowDate(), screen.findViewById<TextView>(R.id.tvDateType).text.toString())
        // single() also fails if the screen asked more than once.
        val sent = backend.bodies("/dt-user/score/userScoreList").single()
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals(DateUtils.getNowDate(), sent.getString("date"))
    }
}
