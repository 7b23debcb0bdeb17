/*
 * Checks the withdrawal form's amount rules and its send path. The screen is opened by route with
 * a balance and the account, and each setText is followed by a read of the limit hint. The confirm
 * button leads through a dialog to the withdraw request and then to the detail screen. The backend
 * returns the requested amount with status APPLY_SUCCESS.
 */
package com.renbevo.modulecoremine.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Withdrawing from the wallet: 0.1 to 200 yuan a time, never more than the balance, two decimals at most. */
@RunWith(RobolectricTestRunner::class)
class WalletCasWithdrawActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-marketing/wallet/withdraw") { body ->
            JSONObject().put("status", "APPLY_SUCCESS").put("amount", body.getDouble("amount")).put("createTime", "2026-12-06 09:00")
                .put("phoneNo", "13800000001").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun open(balance: Double): WalletCasWithdrawActivity {
        RoutePaths.openWalletCasWithdraw(balance, "13800000001")
        return opened(WalletCasWithdrawActivity::class.java)
    }

    /**
     * Returns the hint text only while the hint view is visible, so null means no hint is shown.
     */
    private fun WalletCasWithdrawActivity.hint() =
        findViewById<TextView>(R.id.tvExceedHint).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun checksTheAmountAndSendsTheWithdrawal() {
        val screen = open(150.5)
        assertEquals("可用余额：¥150.50", screen.findViewById<TextView>(R.id.tvWalletMoney).text.toString())
        val amount = screen.findViewById<EditText>(R.id.etCaseWaithdrawInput)

        amount.setText("0.05")
        assertEquals("单笔提现范围为0.1~200元", screen.hint())
        // The third decimal is cut, not rounded: 12.345 becomes 12.34 and not 12.35. 12.34 lies
        // within 0.1 to 200 and under 150.5, so no hint shows.
        amount.setText("12.345")
        assertEquals("12.34", amount.text.toString())
        assertNull(screen.hint())

        nextTapAccepted()
        screen.findViewById<View>(R.id.tvCasWaithdrawEnter).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("13800000001", dialog.findViewById<TextView>(R.id.tvWithdrawWechat).text.toString())
        dialog.findViewById<View>(R.id.tvEnterlWithdraw).performClick()

        waitFor("the withdrawal") { backend.bodies("/dt-marketing/wallet/withdraw").isNotEmpty() }
        assertEquals(12.34, backend.bodies("/dt-marketing/wallet/withdraw").single().getDouble("amount"), 0.0)
        // The detail screen is checked only once the confirm dialog has closed after the answer.
        waitFor("its result") { !dialog.isShowing }
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WalletDetailActivity::class.java.name, detail.component?.className)
        assertEquals("APPLY_SUCCESS", detail.getStringExtra("WalletStatus"))
    }

    @Test
    fun neverMoreThanTheBalanceWhichTheAllButtonFillsIn() {
        val screen = open(50.0)
        val amount = screen.findViewById<EditText>(R.id.etCaseWaithdrawInput)
        // 80 is inside the 0.1 to 200 range but over the balance of 50, so the balance hint shows.
        amount.setText("80")
        assertEquals("输入金额超过可用余额", screen.hint())
        // 300 is over both the balance and 200, and the range hint is the one shown, so the range
        // check takes precedence over the balance check.
        amount.setText("300")
        assertEquals("单笔提现范围为0.1~200元", screen.hint())

        nextTapAccepted()
        screen.findViewById<View>(R.id.tvWalletMoneyAllIn).performClick()
        // The all button fills in the balance 50.0 with two decimals.
        assertEquals("50.00", amount.text.toString())
        assertNull(screen.hint())
    }
}
