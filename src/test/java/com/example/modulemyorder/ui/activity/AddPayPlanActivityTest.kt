/*
 * Robolectric tests of the screen that adds a payment plan row, run against a local Backend with a
 * signed-in user. Each screen is started through AddPayPlanActivity.start with a pay type and a
 * plan, then built from the captured intent. The tests check the prefilled rows and the refusal
 * toast. On a save they also check the plan returned as the result.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.initsubsript.PayMoneyPlanBean
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.example.modulemyorder.lastToast

@RunWith(RobolectricTestRunner::class)
class AddPayPlanActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Pay type "3" and request code 9; the plan's fields prefill the rows.
     */
    private fun open(plan: PayMoneyPlanBean): Activity {
        // the contract form's payment plan row opens it this way (pay type 3: cash or loans)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddPayPlanActivity.start(caller, 9, "3", plan)
        val started = shadowOf(caller).nextStartedActivityForResult
        return Robolectric.buildActivity(AddPayPlanActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun aPlanWithoutItsDateIsRefusedAndACompleteOneComesBack() {
        // Has money but no contract date, so the save must be refused and the screen kept open.
        val undated = open(PayMoneyPlanBean().apply { contractMoney = "500000" })
        nextTapAccepted()
        undated.findViewById<TextView>(R.id.tvPayPlanSave).performClick()
        assertEquals("请上传“合同约定日期”，该字段为必填字段", lastToast())
        assertFalse(undated.isFinishing)

        val screen = open(PayMoneyPlanBean().apply { contractMoney = "500000"; contractTime = "2027-01-15" })
        val rows = screen.findViewById<RecyclerView>(R.id.rvAddPayPlan).rows()
        // Row 1 shows the amount with grouping and two decimals ("500000" becomes "500,000.00");
        // row 2 shows the date.
        assertEquals("500,000.00", rows[1].findViewById<EditText>(R.id.etSubscriptEditSignInputContent).text.toString())
        assertEquals("2027-01-15", rows[2].findViewById<TextView>(R.id.tvSubscriptEditChooseContent).text.toString())
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvPayPlanSave).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val plan = shadowOf(screen).resultIntent.getSerializableExtra("PayMoneyPlanBean") as PayMoneyPlanBean
        assertEquals("2027-01-15", plan.contractTime)
        // No receipt type was set, so "1" is the default the screen saves.
        assertEquals("1", plan.receiptType)
    }

    @Test
    fun aLoanPlanStillOpensUnderCashOnlyPayment() {
        // pay type 2 offers only 自有现金; the plan was saved as 商业贷款 (receipt type 3)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The receipt type "3" is not among pay type 2's choices; the screen must still open and
        // show the amount.
        AddPayPlanActivity.start(caller, 9, "2", PayMoneyPlanBean().apply { contractMoney = "500000"; receiptType = "3" })
        val screen = Robolectric.buildActivity(AddPayPlanActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        val rows = screen.findViewById<RecyclerView>(R.id.rvAddPayPlan).rows()
        assertEquals("500,000.00", rows[1].findViewById<EditText>(R.id.etSubscriptEditSignInputContent).text.toString())
    }
}
