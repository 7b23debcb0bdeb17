package com.renbevo.houseaide

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TabBarView
import com.renbevo.modulecorebplus.ui.fragment.TodoTaskFragment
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

/**
 * Home's 待办 tab (TodoTaskFragment) for a consultant: the to-do kinds the role may see with their counts, the
 * first kind that has tasks chosen, its tasks listed and the overdue ones below them.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTodoTabTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Of the two kinds the codes allow, only the follow-up kind has tasks (3). The page is
        // expected to pick it rather than the first kind, which has 0.
        backend.answer("/dt-customer/task/user/label") {
            JSONObject().put("bePerfectedTaskCount", "0").put("followUpTaskCount", "3").toString()
        }
        // Two agent tasks and one overdue task. The overdue one is expected in the fragment's
        // footer list, not among the rvInfo rows.
        backend.answer("/dt-customer/task/user/TaskList") {
            JSONObject().put("agentTaskCount", "2").put("overdueTaskCount", "1")
                .put("agentTasks", JSONArray().put(JSONObject().put("customerName", "Wang Fang"))
                    .put(JSONObject().put("customerName", "Sun Li")))
                .put("overdueTasks", JSONArray().put(JSONObject().put("customerName", "Zhao Lei"))).toString()
        }
        signIn()
        // a consultant (permission type 1) with the to-do tab and two kinds of to-do: 完善信息, 客户跟进
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0200000000\",\"0202000000\",\"0204000000\"]")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theTodoTabListsTheTasksOfTheFirstKindWithTasks() {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabBarView>()
            .first { it.tvTitle?.text?.toString() == "待办" }.performClick()
        val todo = home.mFragments[1] as TodoTaskFragment
        val page = todo.requireView()
        val count = page.findViewById<TextView>(R.id.tvUpcomintOverdueTaskCount)
        // The header is filled only after both replies arrive, so the test waits on its final
        // text: a total of 3 tasks, 1 of them overdue.
        waitFor("the tasks") { count.text.toString() == "共3个任务，其中1个已逾期" }

        val kinds = page.findViewById<RecyclerView>(R.id.rvTaskTitle).rows().map {
            it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() to it.findViewById<TextView>(R.id.tvTodoTaskNum).text.toString()
        }
        // One row per allowed kind, in code order, each with the count from the label answer.
        assertEquals(listOf("完善信息" to "0", "客户跟进" to "3"), kinds)
        // the follow-up kind (three task types) was asked for, for the building signed in to
        val asked = backend.bodies("/dt-customer/task/user/TaskList").last()
        assertEquals("B1", asked.optString("buildingId"))
        // The request for the chosen kind lists three task types in one array.
        assertEquals(3, asked.getJSONArray("taskType").length())

        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        // mapNotNull skips rows without a customer-name view, and take(2) keeps only the two agent
        // tasks.
        assertEquals(listOf("Wang Fang", "Sun Li"), list.rows().mapNotNull { it.findViewById<TextView>(R.id.tvAllTaskCustomerName)?.text?.toString() }.take(2))
        // The overdue tasks are in a separate RecyclerView inside the fragment's footer view,
        // which must exist by now.
        val overdue = todo.footerView!!.findViewById<RecyclerView>(R.id.rvTaskFooter)
        assertEquals("Zhao Lei", overdue.rows()[0].findViewById<TextView>(R.id.tvAllTaskCustomerName).text.toString())
    }

    @Test
    fun aPlanToSendOpensTheReportWithTheCustomersLastReport() {
        // This test answers the paths that start() already answered. It relies on these later
        // answers being the ones used. Here one plan-to-send task is returned, with the customer,
        // user-customer and send ids the report screen must receive.
        backend.answer("/dt-customer/task/user/label") { JSONObject().put("beSendTaskCount", "1").toString() }
        backend.answer("/dt-customer/task/user/TaskList") {
            JSONObject().put("agentTaskCount", "1").put("overdueTaskCount", "0").put("agentTasks", JSONArray().put(JSONObject()
                .put("customerName", "Wang Fang").put("customerId", "C5").put("userCustomerId", "UC5").put("sendId", "S5"))).toString()
        }
        // checkReport returns the customer's last report id, which is passed on to the report
        // screen.
        backend.answer("/dt-marketing/v1/report/checkReport") { JSONObject().put("reportId", "RP5").toString() }
        // the consultant's one kind of to-do: 发计划书
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code",
            "[\"0100000000\",\"0200000000\",\"0203000000\"]")
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabBarView>()
            .first { it.tvTitle?.text?.toString() == "待办" }.performClick()
        val list = (home.mFragments[1] as TodoTaskFragment).requireView().findViewById<RecyclerView>(R.id.rvInfo)
        // Finds the row by its customer name rather than by position, since the list may hold
        // other rows.
        fun task() = list.rows().firstOrNull { it.findViewById<TextView>(R.id.tvAllTaskCustomerName)?.text?.toString() == "Wang Fang" }
        waitFor("the task") { task() != null }
        // Clears any for-result starts left from setup, so the one checked next comes from the
        // tap.
        while (shadowOf(home).nextStartedActivityForResult != null) { }
        nextTapAccepted()
        task()!!.findViewById<TextView>(R.id.tvAllTaskOperate).performClick()
        // Only peeks, so the same started intent can be taken and inspected below.
        waitFor("the report screen") { shadowOf(home).peekNextStartedActivityForResult() != null }
        // The report lookup is made with the task's userCustomerId before the report screen
        // starts.
        assertEquals("UC5", backend.bodies("/dt-marketing/v1/report/checkReport").single().getString("userCustomerId"))
        val report = shadowOf(home).nextStartedActivityForResult
        // The report screen is started for a result with this request code.
        assertEquals(273, report.requestCode)
        assertEquals("com.renbevo.modulecoreestate.ui.activity.report.EsReportAndNotesActivity", report.intent.component?.className)
        assertEquals("C5", report.intent.getStringExtra("customerId"))
        assertEquals("UC5", report.intent.getStringExtra("user_customerId"))
        assertEquals("S5", report.intent.getStringExtra("send_id"))
        // reportId comes from the checkReport answer, not from the task itself.
        assertEquals("RP5", report.intent.getStringExtra("reportId"))
    }

    @Test
    fun aConsultantOfTwoBuildingsSeesTheSwitchArrow() {
        // Two buildings for the user. The test expects the switch control to get a state-list
        // drawable on its right side (compoundDrawables index 2, the order being left, top, right,
        // bottom).
        backend.answer("/dt-customer/sop/agencyTasksList") {
            JSONArray().put(JSONObject().put("buildingId", "B1").put("buildingAlias", "Sunny Garden"))
                .put(JSONObject().put("buildingId", "B2").put("buildingAlias", "Moon Bay")).toString()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabBarView>()
            .first { it.tvTitle?.text?.toString() == "待办" }.performClick()
        val change = (home.mFragments[1] as TodoTaskFragment).requireView().findViewById<TextView>(R.id.tvChangeBuild)
        waitFor("the switch arrow") { change.compoundDrawables[2] is android.graphics.drawable.StateListDrawable }
        // The building list is requested for the signed-in user's id.
        assertEquals("U1", backend.bodies("/dt-customer/sop/agencyTasksList").last().getString("userId"))
    }
}
