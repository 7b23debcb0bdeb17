/*
 * Opens the withdrawal detail screen directly by route with a status type, amount, date and
 * account, with no backend involved. The tests check what each status shows and where its single
 * button leads. A successful withdrawal's button starts the wallet screen, and a refused
 * application's button finishes the detail screen.
 */
package com.renbevo.modulecoremine.ui.activity

import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.model.enum_.WalletWithdrawTypeEnum
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.opened
import com.lorlatra.commonlibrary.routesFromThisApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One withdrawal's outcome, as the wallet list and the withdrawal form open it. */
@RunWith(RobolectricTestRunner::class)
class WalletDetailActivityTest {
    @Before
    fun start() = routesFromThisApp()

    private fun text(screen: WalletDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun aPaidWithdrawalShowsItsAmountDateAndAccountAndLeadsBackToTheWallet() {
        RoutePaths.openWalletDetail(WalletWithdrawTypeEnum.提现成功.type, 12.5, "2026-12-01 10:00", "13800000001")
        val screen = opened(WalletDetailActivity::class.java)
        assertEquals("提现成功", text(screen, R.id.tvDetailStatus))
        // 12.5 is shown with two decimals and the 元 suffix.
        assertEquals("12.50元", text(screen, R.id.tvDetailMoney))
        assertEquals("2026-12-01 10:00", text(screen, R.id.tvDetailDate))
        assertEquals("13800000001", text(screen, R.id.tvDetailWechat))
        assertEquals("返回", text(screen, R.id.tvDetailButton))
        screen.findViewById<View>(R.id.tvDetailButton).performClick()
        // Going back is seen here as a start of WalletActivity.
        assertEquals(WalletActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }

    @Test
    fun aRefusedApplicationOffersARetryThatGoesBack() {
        // A refused application passes no amount, date or account. Its info block is hidden and
        // the failure hint is shown instead.
        RoutePaths.openWalletDetail(WalletWithdrawTypeEnum.提现申请失败.type, 0.0, null, null)
        val screen = opened(WalletDetailActivity::class.java)
        assertEquals("重试", text(screen, R.id.tvDetailButton))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvDetailInitDefeatedHint).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llWalletWithdrawInfo).visibility)
        screen.findViewById<View>(R.id.tvDetailButton).performClick()
        // Retry is seen as the detail screen finishing.
        assertTrue(screen.isFinishing)
    }
}
