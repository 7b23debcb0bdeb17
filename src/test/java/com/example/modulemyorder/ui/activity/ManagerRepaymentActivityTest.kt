/*
 * Checks the consultant's screen for one repayment instalment. Opened for a plan and building, it
 * shows the period label, planned date, planned amount and payment type, and prefills the received
 * amount. Tapping the title's right button raises a dialog; the confirm button there, found by the
 * button helper, posts the payment, shows a success toast and finishes with RESULT_OK. The test
 * then reads the posted body back from the backend.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.view.TitleView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.example.modulemyorder.appToasts

@RunWith(RobolectricTestRunner::class)
class ManagerRepaymentActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the plan's second instalment, half of it still to pay
        backend.answer("/dt-order/repayment/plan/getRepaymentDetails") {
            // Amounts arrive as plain digit strings; "100000" must show as "100,000.00" and the
            // received "50000" as "50,000.00".
            JSONObject().put("repaymentPlanId", "RP1").put("repaymentPlanDate", "2026-12-20").put("repaymentPlanAmount", "100000")
                .put("repaymentAmount", "50000").put("receipType", "3").put("userName", "Li Si").toString()
        }
        // The quotes make the reply a JSON string "true" rather than a JSON boolean.
        backend.answer("/dt-order/repayment/plan/isChoosePlan") { "\"true\"" }
        backend.answer("/dt-order/pay/back/task/enterOtherPaymentWeb") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Searches the view tree depth-first, children in order and each child group before its later
     * siblings, for the first TextView whose text equals text; returns null when none matches.
     */
    private fun ViewGroup.button(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstNotNullOfOrNull {
        if (it is TextView && it.text.toString() == text) it else (it as? ViewGroup)?.button(text)
    }

    @Test
    fun showsTheInstalmentAndEntersItsPaymentForTheConsultant() {
        // the repayment task opens it this way for a building's instalment
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The first argument is the plan id that comes back as repaymentPlanId in the posted body;
        // the second is the period label shown at the top.
        ManagerRepaymentActivity.startWithBuildingId(caller, "RP1", "第2期", 3, "B1")
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ManagerRepaymentActivity::class.java, started.intent).setup().get()

        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        val rows = screen.findViewById<RecyclerView>(R.id.rvEnterPayment)
        // Two rows means the amount row at index 0 is bound.
        waitFor("the instalment") { rows.rows().size == 2 }
        assertEquals("第2期", text(R.id.tvReturnMoneyNum))
        assertEquals("2026-12-20", text(R.id.tvPlanTimeContent))
        assertEquals("100,000.00", text(R.id.tvPlanMoneyAmountContent))
        // receipType "3" from the reply is expected to read 商业贷款.
        assertEquals("商业贷款", text(R.id.tvReturnMoneyTypeDetails))
        assertEquals("50,000.00", rows.rows()[0].findViewById<TextView>(R.id.tvSubscriptEditSignInputContent).text.toString())

        nextTapAccepted()
        // rlRight is nullable on TitleView, so !! fails the test at once if the title has no right
        // button.
        screen.findViewById<TitleView>(R.id.titleEnterPayment).rlRight!!.performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).button("确定")!!.performClick()
        // The payment is posted asynchronously; finishing marks the end of that call.
        waitFor("the screen to close") { screen.isFinishing }
        assertTrue("回款成功" in appToasts())
        // single() fails if the confirmation posted the payment twice or not at all.
        val sent = backend.bodies("/dt-order/pay/back/task/enterOtherPaymentWeb").single()
        assertEquals("RP1", sent.getString("repaymentPlanId"))
        // creditDate is compared with today's date from the same DateUtils call, so the check
        // holds on any day.
        assertEquals(DateUtils.getNowDate(), sent.getString("creditDate"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
