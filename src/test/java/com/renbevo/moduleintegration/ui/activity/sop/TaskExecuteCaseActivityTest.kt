/*
 * Checks TaskExecuteCaseActivity, which switches between today's unfinished members and unfinished
 * buildings. It runs against a Backend stub that serves the two counts, a one-member list and a
 * building list filtered by name. The single test opens on the member tab and checks the counts
 * and the reminder. It then switches to the building tab, checks its hint and reminder, and lets
 * the delayed reload run. Finally it searches by name and opens TaskExecuteActivity for the found
 * building.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import android.os.Looper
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskExecuteCaseActivityTest {
    private val backend = Backend()
    /**
     * The building records, served in this order, each with its own undonePeopleNum.
     */
    private val buildings = listOf(
        JSONObject().put("buildingName", "Sunny Garden").put("buildingId", "B1").put("undonePeopleNum", "3"),
        JSONObject().put("buildingName", "River Court").put("buildingId", "B2").put("undonePeopleNum", "1"))

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // Counts of 4 members and 2 buildings fill both tab labels and the two reminders.
        backend.answer("/dt-bi/buildingScore/task/count") { JSONObject().put("undoneUser", "4").put("undoneBuilding", "2").toString() }
        // The member list ignores the request body and always returns Zhao Liu.
        backend.answer("/dt-bi/buildingScore/task/list/user") {
            JSONObject().put("records", JSONArray().put(JSONObject().put("userName", "Zhao Liu").put("undoneTaskNum", "2")))
                .put("total", "1").toString()
        }
        // the buildings whose name holds the search text
        backend.answer("/dt-bi/buildingScore/task/list/building") { body ->
            val key = body.optString("buildingName", "")
            // Without a search, optString yields empty text, which every name contains, so both
            // buildings come back.
            val found = buildings.filter { it.getString("buildingName").contains(key) }
            JSONObject().put("records", JSONArray(found)).put("total", found.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Takes the TextView id because member rows and building rows use different ids.
     */
    private fun names(list: RecyclerView, id: Int) = list.rows().map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun switchesBetweenMembersAndBuildingsSearchesAndOpensABuilding() {
        RoutePaths.openTaskExecuteCase(5)
        val screen = opened(TaskExecuteCaseActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // opens on the members, with both tab counts and the members' reminder
        waitFor("the members") { list.rows().size == 1 && screen.findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).text.isNotEmpty() }
        assertEquals(listOf("Zhao Liu"), names(list, R.id.tvItemUserName))
        // "4人" comes from undoneUser and "2个" from undoneBuilding.
        assertEquals("4人", screen.findViewById<TextView>(R.id.tvUnfinishedPersonnelNum).text.toString())
        assertEquals("2个", screen.findViewById<TextView>(R.id.tvUnfinishedCaseNum).text.toString())
        // The members' reminder uses the count 4, not the single listed row.
        waitFor("the reminder") { screen.findViewById<TextView>(R.id.tvRemindTip).text.toString() == "今日还有4人未完成任务，请及时提醒以免扣分" }

        // the building tab lists buildings and asks for names of buildings
        nextTapAccepted()
        // Switches to the building tab.
        screen.findViewById<View>(R.id.llUnfinishedCaseNum).performClick()
        waitFor("the buildings") { list.rows().size == 2 }
        assertEquals(listOf("Sunny Garden", "River Court"), names(list, R.id.tvItemBuildingName))
        assertEquals("搜索案场名称", screen.findViewById<EditText>(R.id.etChooseSearchInput).hint.toString())
        // The building reminder uses the building count, 2.
        assertEquals("以下2个案场还有今日未完成的任务，请及时提醒以免扣分。注意：标红人员明日将扣为0分",
            screen.findViewById<TextView>(R.id.tvRemindTip).text.toString())

        // the search box, cleared by the tab, loads the buildings once more 500 ms later: both loads go out before the search
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Both building loads are counted before typing, so the last body afterwards is the
        // search's.
        waitFor("both loads") { backend.bodies("/dt-bi/buildingScore/task/list/building").size == 2 }

        // typing a name searches once the typing pauses
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("River")
        // "River" matches only River Court.
        waitFor("the search", tick = 100) { list.rows().size == 1 }
        assertEquals(listOf("River Court"), names(list, R.id.tvItemBuildingName))
        assertEquals("River", backend.bodies("/dt-bi/buildingScore/task/list/building").last().getString("buildingName"))

        // a building opens its own members' tasks
        nextTapAccepted()
        list.rows()[0].performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TaskExecuteActivity::class.java.name, next.component?.className)
        // The tapped row's buildingId, B2, is handed to the member screen.
        assertEquals("B2", next.getStringExtra("buildingId"))
    }
}
