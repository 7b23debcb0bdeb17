/*
 * Checks the repayment management screen, whose two fragments list repayment tasks and received
 * payments from two stubs. It also checks that tapping a task opens its contract in
 * ContractFormActivity. The activity's controller is kept in a field so @After can take the
 * activity through pause, stop and destroy before the backend shuts down.
 */
package com.renbevo.modulemanager.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulemanager.R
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
class ReceiveManagementActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's repayment tasks
        backend.answer("/dt-order/pay/back/task/selectPayBackTaskList") { body ->
            val list = if (body.optString("housesId") == "B1")
                JSONArray().put(JSONObject().put("contractId", "K9").put("repaymentPlanId", "RP1").put("roomName", "5-201")
                    .put("customerName", "Zhang San").put("plannedPaymentDate", "2026-12-20").put("plannedPaymentPrice", "50000"))
            else JSONArray()
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        // the payments that came in
        backend.answer("/dt-order/repayment/plan/selectPayBackList") {
            val list = JSONArray().put(JSONObject().put("contractId", "K8").put("receiptRecordId", 501).put("roomName", "3-101")
                .put("customerName", "Li Si").put("universalTime", "2026-12-02").put("universalMoney", "20000"))
            JSONObject().put("list", list).put("total", "1").toString()
        }
        signIn()
        // a manager who sees both the tasks and the payments
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102110100,0102110200")
    }

    private var controller: org.robolectric.android.controller.ActivityController<ReceiveManagementActivity>? = null

    @After
    fun stop() {
        // its pages listen for repayment events; close it so they stop before the next test
        controller?.pause()?.stop()?.destroy()
        // Runs only after the activity is destroyed, so the stub is still answering while the
        // screen shuts down.
        backend.stop()
    }

    @Test
    fun listsTheRepaymentTasksAndThePaymentsAndOpensATasksContract() {
        // the workbench's 回款 entry
        RoutePaths.openReceiveManagement(null, 0)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        controller = Robolectric.buildActivity(ReceiveManagementActivity::class.java, started).setup()
        val screen = controller!!.get()

        // The !! make the test fail at once if the fragment or its view is missing after setup().
        val tasks = screen.taskFragment!!.view!!
        val taskList = tasks.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the tasks") { taskList.rows().size == 1 }
        val task = taskList.rows()[0]
        assertEquals("Zhang San", task.findViewById<TextView>(R.id.tvcustomerName).text.toString())
        assertEquals("计划日期：2026-12-20", task.findViewById<TextView>(R.id.tvplannedPaymentDate).text.toString())
        // The list length and the stub's total are both 1 here, so this check does not tell which
        // one the count line uses.
        assertEquals("共1个回款任务", tasks.findViewById<TextView>(R.id.tvTaskListCount).text.toString())

        // Both fragments use a RecyclerView with the id rvInfo, so each list is looked up inside
        // its own fragment's view.
        val payments = screen.comeFragment!!.view!!.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the payments") { payments.rows().size == 1 }
        assertEquals("回款金额：20000", payments.rows()[0].findViewById<TextView>(R.id.tvplannedPaymentPrice).text.toString())

        task.performClick()
        // The contract screen is started for a result. Its orderId extra carries the task's
        // contractId, not its repaymentPlanId.
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ContractFormActivity::class.java.name, opened.intent.component?.className)
        assertEquals("K9", opened.intent.getStringExtra("orderId"))
    }
}
