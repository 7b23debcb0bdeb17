/*
 * Tests the Mine tab inside MineActivity against a scripted backend and a seeded personal profile.
 * open() builds the host, idles the main looper so the tab is attached, and returns both. Menu
 * rows are told apart from other list rows by having a title view, and taps find a row by that
 * title. The profile texts are awaited only after onRefreshStart is called, and every screen the
 * tab starts is read from the host's shadow.
 */
package com.renbevo.modulecoremine.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.ui.activity.FeedBackActivity
import com.renbevo.modulecoremine.ui.activity.MineActivity
import com.renbevo.modulecoremine.ui.activity.PersonalActivity
import com.renbevo.modulecoremine.ui.activity.PrivacyCenterActivity
import com.renbevo.modulecoremine.ui.activity.PwdSettingActivity
import com.renbevo.modulecoremine.ui.activity.QrActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Mine tab (hosted by MineActivity, refreshed as Home's pager refreshes a chosen tab): profile and menu. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val backend = Backend()
    /**
     * Body returned for the password check; it is a JSON string literal, hence the escaped quotes.
     */
    private var passwordCheck = "\"none\""

    @Before
    fun start() {
        backend.start()
        backend.answer("/dt-user/bapp/user/checkPassword") { passwordCheck }
        signIn()
        // Seeds the profile the tab shows. Name and work number form the name line, and the top
        // and own organisation names form the company line.
        setPersonalInfoResult(PersonalInfoResult(userId = "U1", userName = "Li Si", workNo = "N02", phone = "13800000001",
            topOrgName = "North Co", orgName = "East Office", organizationInfos = arrayListOf()))
    }

    @After
    fun stop() = backend.stop()

    private fun open(): Pair<MineActivity, MineFragment> {
        val host = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // Idles the main looper so pending work, such as the tab's fragment transaction, has run
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val tab = host.supportFragmentManager.findFragmentById(R.id.flMineInfo) as MineFragment
        return host to tab
    }

    /**
     * Only rows that hold a title view count as menu items, which leaves out rows such as the
     * logout footer.
     */
    private fun menu(tab: MineFragment) = tab.view!!.findViewById<RecyclerView>(R.id.rvInfo).rows()
        .filter { it.findViewById<TextView>(R.id.tvItemMineTitle) != null }

    private fun tap(tab: MineFragment, title: String) {
        nextTapAccepted()
        menu(tab).first { it.findViewById<TextView>(R.id.tvItemMineTitle).text.toString() == title }.performClick()
    }

    @Test
    fun showsTheUserAndItsMenuOpensEachScreen() {
        val (host, tab) = open()
        val titles = menu(tab).map { it.findViewById<TextView>(R.id.tvItemMineTitle).text.toString() }
        assertTrue(titles.toString(), titles.containsAll(listOf("APP下载二维码", "修改登录密码", "清除缓存", "检查版本", "隐私条款", "意见反馈")))

        tab.onRefreshStart()
        // userName and workNo are joined with full-width brackets.
        waitFor("the profile") { tab.view!!.findViewById<TextView>(R.id.tvMineUserInfoName).text.toString() == "Li Si（N02）" }
        // topOrgName and orgName are joined by a hyphen.
        assertEquals("North Co-East Office", tab.view!!.findViewById<TextView>(R.id.tvMineUserInfoCompany).text.toString())
        assertEquals("Consultant", tab.view!!.findViewById<TextView>(R.id.tvMineUserInfoPosition).text.toString())

        val started = shadowOf(host)
        tap(tab, "意见反馈")
        assertEquals(FeedBackActivity::class.java.name, started.nextStartedActivity.component?.className)
        tap(tab, "APP下载二维码")
        assertEquals(QrActivity::class.java.name, started.nextStartedActivity.component?.className)
        tap(tab, "隐私条款")
        assertEquals(PrivacyCenterActivity::class.java.name, started.nextStartedActivity.component?.className)

        nextTapAccepted()
        tab.view!!.findViewById<View>(R.id.vMineUserInfoUser).performClick()
        // The personal screen is started for a result, unlike the menu screens above.
        val personal = started.nextStartedActivityForResult
        assertEquals(PersonalActivity::class.java.name, personal.intent.component?.className)
    }

    @Test
    fun changingThePasswordOpensItsSettingForTheUsersPhone() {
        val (host, tab) = open()
        tab.onRefreshStart()
        // The profile is awaited before the tap, because the password screen is expected to carry
        // the seeded phone.
        waitFor("the profile") { tab.view!!.findViewById<TextView>(R.id.tvMineUserInfoName).text.isNotEmpty() }
        tap(tab, "修改登录密码")
        // The password screen starts some time after the tap, so the test waits for its start
        // before taking it.
        waitFor("the password screen") { shadowOf(host).peekNextStartedActivity() != null }
        val setting = shadowOf(host).nextStartedActivity
        assertEquals(PwdSettingActivity::class.java.name, setting.component?.className)
        assertEquals("13800000001", setting.getStringExtra("phoneNumber"))
    }

    @Test
    fun logoutAsksFirstThenSignsOutAndClosesTheTab() {
        backend.answer("/dt-sc-oauth2/j_spring_security_logout") { "\"ok\"" }
        val (host, tab) = open()
        // The logout footer is the list's last row.
        val footer = tab.view!!.findViewById<RecyclerView>(R.id.rvInfo).rows().last()
        nextTapAccepted()
        footer.findViewById<View>(R.id.tvFooterMineExit).performClick()
        val ask = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("你确定要退出吗？", ask.findViewById<TextView>(R.id.tvDialogEnterModelContent).text.toString())
        nextTapAccepted()
        // The dialog's right button confirms the logout.
        ask.findViewById<View>(R.id.tvDialogEnterModelRight).performClick()
        // Confirming finishes the host. The checks below expect exactly one logout request, the
        // success toast and no signed-in user left.
        waitFor("the sign-out") { host.isFinishing }
        assertEquals(1, backend.bodies("/dt-sc-oauth2/j_spring_security_logout").size)
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts
            .any { it.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() == "退出成功" })
        assertEquals(null, com.lorlatra.commonlibrary.model.constant.loginUesr)
    }
}
