/*
 * Drives the wallet screen against a scripted backend. start() registers answers for the customer
 * lookup and the withdrawal list, then signs in, and each test opens the screen through its route
 * and reads the rows of its list. Both answers read the openId and records properties when each
 * request arrives, so a test reassigns them before open() to change what the screen gets. Row 0 is
 * the balance header that holds the withdraw button, and withdrawal rows follow it. Each tap is
 * checked by the activity it starts, read from the application's shadow, and by that activity's
 * extras.
 */
package com.renbevo.modulecoremine.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The wallet: the balance, the withdrawals so far, and the way to withdraw (once WeChat is bound). */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    private val backend = Backend()
    /**
     * Sent as the customer's openId. A non-empty value lets the withdraw button open the form,
     * while the empty value set in the second test brings up the bind-WeChat prompt instead.
     */
    private var openId = "o-1"
    /**
     * The one withdrawal of 20.0 with status WITHDRAW_SUCCESS, expected to show as "+20.00元" and
     * to pass its status and amount on to the detail screen.
     */
    private var records = JSONArray().put(JSONObject().put("id", 1).put("amount", 20.0).put("createTime", "2026-12-01 10:00")
        .put("status", "WITHDRAW_SUCCESS").put("phoneNo", "13800000001").put("typeName", "提现"))

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-marketing/acActivityCustomer/getAcCustomer") {
            JSONObject().put("acCustomerId", "AC1").put("balance", 150.5).put("openId", openId).put("phoneNo", "13800000001").toString()
        }
        // Records come back only when the request carries acCustomerId "AC1", the id the customer
        // answer gives, so the list request has to be built from that answer; any other id gets an
        // empty list.
        backend.answer("/dt-marketing/wallet/getWithdrawalRecordList") { body ->
            val list = if (body.optString("acCustomerId") == "AC1") records else JSONArray()
            JSONObject().put("list", list).put("total", list.length()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun open(): WalletActivity {
        RoutePaths.openWallet()
        return opened(WalletActivity::class.java)
    }

    @Test
    fun showsTheBalanceAndWithdrawalsAndOpensThem() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The balance 150.5 is expected with two decimals, as "150.50".
        waitFor("the balance") { list.rows().firstOrNull()?.findViewById<TextView>(R.id.tvWalletBalance)?.text.toString() == "150.50" }
        // the balance header, then the withdrawal (the footer below is empty)
        waitFor("the withdrawal") { list.rows().size >= 2 && list.rows()[1].findViewById<TextView>(R.id.tvWalletItemTitle) != null }
        assertEquals("提现", list.rows()[1].findViewById<TextView>(R.id.tvWalletItemTitle).text.toString())
        assertEquals("+20.00元", list.rows()[1].findViewById<TextView>(R.id.tvWalletItemMoney).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llWalletNoDataRoot).visibility)

        nextTapAccepted()
        list.rows()[1].findViewById<View>(R.id.llWalletItem).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val detail = app.nextStartedActivity
        assertEquals(WalletDetailActivity::class.java.name, detail.component?.className)
        assertEquals("WITHDRAW_SUCCESS", detail.getStringExtra("WalletStatus"))
        assertEquals(20.0, detail.getDoubleExtra("WalletMoney", 0.0), 0.0)

        nextTapAccepted()
        list.rows()[0].findViewById<View>(R.id.tvCasWithdraw).performClick()
        val withdraw = app.nextStartedActivity
        assertEquals(WalletCasWithdrawActivity::class.java.name, withdraw.component?.className)
        assertEquals(150.5, withdraw.getDoubleExtra("WalletMoney", 0.0), 0.0)
        assertEquals("13800000001", withdraw.getStringExtra("WalletWechat"))
    }

    @Test
    fun withoutWithdrawalsShowsTheEmptyStateAndWithoutWeChatAsksToBindIt() {
        // Both changes reach the screen because the answers read these properties per request and
        // the screen is opened only afterwards.
        openId = ""
        records = JSONArray()
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the empty state") { screen.findViewById<View>(R.id.llWalletNoDataRoot).visibility == View.VISIBLE }

        nextTapAccepted()
        list.rows()[0].findViewById<View>(R.id.tvCasWithdraw).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(com.renbevo.moduleintegration.texts(dialog.window!!.decorView).contains("请先绑定微信"))
        // Nothing is started: without a bound WeChat the tap stops at the dialog.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
