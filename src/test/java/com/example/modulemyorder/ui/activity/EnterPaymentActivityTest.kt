/*
 * Covers entering a repayment against an instalment, with the screen opened through the router by
 * task key. The screen shows the plan date without its time, the plan amount with thousands
 * separators and the amount still due. The title bar's right button sends the payment, and each
 * test checks the enterPayment body, where amounts have two decimals and no separators. The second
 * test swaps in a task that has not started, where the amount comes from an input field filled by
 * the pay-all control.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.view.TitleView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.example.modulemyorder.lastToast

@RunWith(RobolectricTestRunner::class)
class EnterPaymentActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        // The plan detail handler answers the JSON literal null for any task key other than TK1,
        // while isChoosePlan and enterPayment return fixed quoted strings whatever the body.
        backend.start()
        // the instalment behind a repayment task: 100,000 due, 40,000 paid
        backend.answer("/dt-order/repayment/plan/selectRepaymentPlanDetail") { body ->
            if (body.optString("taskPrimaryKey") != "TK1") "null" else JSONObject().put("repaymentPlanId", "RP1")
                .put("taskPrimaryKey", "TK1").put("planTime", "2026-12-20 00:00:00").put("planMoney", "100000")
                .put("paidBackMoney", "40000").put("taskStatus", 1).toString()
        }
        backend.answer("/dt-order/repayment/plan/isChoosePlan") { "\"true\"" }
        backend.answer("/dt-order/repayment/plan/enterPayment") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsWhatIsStillDueAndEntersThePaymentInFull() {
        // the to-do list's repayment task opens it this way
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openEnterPayment(host, 0, "TK1")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(EnterPaymentActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvEnterPayment)
        // Three rows appear once the instalment arrives, and row 2 shows the amount still due.
        waitFor("the instalment") { list.rows().size == 3 }
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // planTime "2026-12-20 00:00:00" is shown as the date alone.
        assertEquals("2026-12-20", text(R.id.tvPlanTimeContent))
        assertEquals("100,000.00", text(R.id.tvPlanMoneyAmountContent))
        // The amount still due is 100,000 planned minus 40,000 paid back, giving 60,000, shown
        // with separators and two decimals.
        assertEquals("60,000.00", list.rows()[2].findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text.toString())

        nextTapAccepted()
        // rlRight is nullable, so !! fails at once if the title bar has no right part.
        screen.findViewById<TitleView>(R.id.titleEnterPayment).rlRight!!.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("回款成功", lastToast())
        val sent = backend.bodies("/dt-order/repayment/plan/enterPayment").single()
        assertEquals("RP1", sent.getString("repaymentPlanId"))
        assertEquals("1", sent.getString("receiptType"))
        // The same 60,000 goes out as 60000.00, with two decimals and no separators; receiptType 1
        // and counselorId U1 are not passed by the test, so the screen supplies them.
        assertEquals("60000.00", sent.getString("universalMoney"))
        assertEquals("U1", sent.getString("counselorId"))
    }

    @Test
    fun aTaskNotStartedYetIsPaidInFullThroughTheHeadersAmount() {
        // 80,000 due, 30,000 paid, 10,000 in audit; the task has not started
        backend.answer("/dt-order/repayment/plan/selectRepaymentPlanDetail") { body ->
            if (body.optString("taskPrimaryKey") != "TK2") "null" else JSONObject().put("repaymentPlanId", "RP2")
                .put("taskPrimaryKey", "TK2").put("planTime", "2026-12-28 00:00:00").put("planMoney", "80000")
                .put("paidBackMoney", "30000").put("auditMoney", "10000").put("taskStatus", 0).toString()
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openEnterPayment(host, 0, "TK2")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(EnterPaymentActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvEnterPayment)
        // The amount due here is 80,000 minus 30,000 paid minus 10,000 in audit, giving 40,000; it
        // shows as the amount field's hint, and the wait covers both the list and the hint.
        waitFor("the amount still due") { list.rows().isNotEmpty() && screen.findViewById<EditText>(R.id.edtuniversalMoneyContent).hint?.toString() == "待回款额：40,000.00" }
        assertEquals("2026-12-28", screen.findViewById<TextView>(R.id.tvPlanTimeContent).text.toString())
        // With taskStatus 0 the amount input group is visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.consUniversalMoney).visibility)
        // The pay-all control copies the 40,000.00 still due into the field.
        screen.findViewById<TextView>(R.id.tvAllPayUniversalMoneyAmount).performClick()
        assertEquals("40,000.00", screen.findViewById<EditText>(R.id.edtuniversalMoneyContent).text.toString())

        nextTapAccepted()
        screen.findViewById<TitleView>(R.id.titleEnterPayment).rlRight!!.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-order/repayment/plan/enterPayment").single()
        assertEquals("RP2", sent.getString("repaymentPlanId"))
        // The filled text 40,000.00 is sent as 40000.00.
        assertEquals("40000.00", sent.getString("universalMoney"))
    }
}
