/*
 * Starts AllTaskActivity on tab 0 and checks the tabs, the header totals, the chosen tab's rows
 * and the overdue footer. The backend grants two task permissions, which give the two tabs. It
 * answers the task list by taskType: type 1 gets one upcoming and one overdue task, and any other
 * type gets a zero count. Screens load asynchronously, so each check that depends on a response
 * first waits with waitFor.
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

/**
 * 综合任务列表 (the B+ workbench's to-do entries, AllTaskActivity.start(this, index)): the tabs the role's
 * permissions allow, the tasks of the chosen tab (index 0: 待完善资料, task type 1) and the header's totals.
 */
@RunWith(RobolectricTestRunner::class)
class AllTaskActivityTest {
    private val backend = Backend()

    /**
     * A selected permission entry, shaped as the permission endpoint returns it.
     */
    private fun permission(code: String) = JSONObject().put("permissionCode", code).put("selected", "true")

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-business/role/permission/get") {
            // Two granted codes, giving two tabs.
            JSONArray().put(permission("app_upcoming_1_info")).put(permission("app_upcoming_1_visit")).toString()
        }
        // Any type but 1 returns a zero count and no tasks, so only type 1 adds to the totals.
        backend.answer("/dt-customer/task/user/TaskList") { body ->
            if (body.optString("taskType") != "1") JSONObject().put("upcomingTaskCount", "0").toString()
            else JSONObject().put("upcomingTaskCount", "1").put("overdueTaskCount", "1")
                .put("upcomingTasks", JSONArray().put(JSONObject().put("customerName", "Wang Fang")
                    .put("customerPhone", "13800001111").put("remarks", "needs a budget")))
                .put("overdueTasks", JSONArray().put(JSONObject().put("customerName", "Zhao Lei")
                    .put("customerPhone", "13800002222"))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheTasksOfTheChosenTab() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AllTaskActivity.start(caller, 0)
        val screen = Robolectric.buildActivity(AllTaskActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        // 2 tasks with 1 overdue matches type 1's one upcoming and one overdue task, while type 3
        // reports 0.
        waitFor("the totals") { screen.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount).text.toString() == "共2个任务，其中1个已逾期" }
        val tabs = screen.findViewById<RecyclerView>(R.id.rvTaskTitle)
        // Tabs arrive with the permission answer, so they are waited for separately.
        waitFor("the tabs") { tabs.rows().size == 2 }
        assertEquals(listOf("待完善资料", "待跟进"), tabs.rows().map { it.findViewById<TextView>(R.id.tvItemUserTagContent).text.toString() })

        // Only upcoming tasks fill the main list.
        val rows = screen.findViewById<RecyclerView>(R.id.rvInfo).rows()
        assertEquals("Wang Fang", rows[0].findViewById<TextView>(R.id.tvAllTaskCustomerName).text.toString())
        assertEquals("needs a budget", rows[0].findViewById<TextView>(R.id.tvAllTaskRemarks).text.toString())
        // the overdue task waits behind the footer's button
        val footer = screen.footerView!!
        // The footer starts with only its button showing and the overdue list hidden.
        assertEquals(View.VISIBLE, footer.findViewById<TextView>(R.id.tvShowOverdueTask).visibility)
        assertEquals(View.GONE, footer.findViewById<RecyclerView>(R.id.rvTaskFooter).visibility)
        footer.findViewById<TextView>(R.id.tvShowOverdueTask).performClick()
        val overdue = footer.findViewById<RecyclerView>(R.id.rvTaskFooter)
        assertEquals(View.VISIBLE, overdue.visibility)
        // Zhao Lei is type 1's only overdue task.
        assertEquals("Zhao Lei", overdue.rows()[0].findViewById<TextView>(R.id.tvAllTaskCustomerName).text.toString())
        // one count per tab (types 1 and 3) and the chosen tab's list (type 1), sent together, so in any order
        waitFor("the counts and the list") { backend.bodies("/dt-customer/task/user/TaskList").size == 3 }
        assertEquals(listOf("1", "1", "3"), backend.bodies("/dt-customer/task/user/TaskList").map { it.optString("taskType") }.sorted())
    }
}
