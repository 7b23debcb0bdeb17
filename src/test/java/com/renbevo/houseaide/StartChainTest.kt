/*
 * Follows the launcher's start of the app against a Backend answering login paths. The login
 * screen's roles-by-phone request returns roles only for one phone number. With one role, the
 * token request and Home follow directly; with several, RoleChooseActivity comes first and the
 * token follows the choice. start() clears FullReportTool and then creates the lazy application.
 * This order is needed because the report tool is expected to come from the app's start. Tests
 * also check the stored role_id and token, the launch reports, and which Home tabs the stored
 * permission codes allow.
 */
package com.renbevo.houseaide

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.houseaide.ui.activity.LoginActivity
import com.renbevo.houseaide.ui.activity.RoleChooseActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.constant.cleanTokenInfo
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.password.AESUtil
import com.renbevo.module_base_component.view.TabBarView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start of the app as the launcher opens it: sign in on LoginActivity (phone and SMS code), one role goes
 * straight to Home, several go through RoleChooseActivity; a password login needs the phone's password set; the
 * login stores the role's permission codes, and Home shows the tabs they allow.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartChainTest {
    private val backend = Backend()

    /**
     * A role entry as the roles list returns it; its id field is the role id prefixed with "A".
     */
    private fun role(id: String, name: String) = JSONObject().put("id", "A$id").put("roleId", id).put("roleName", name)
        .put("roleType", "1").put("appId", "36").put("loginApp", "1")

    /**
     * Registers the answers a full login needs. Tests that need more register them afterwards.
     */
    private fun answerLogin(roles: JSONArray) {
        // Roles come back only for 13800000001; any other phone gets an empty list, which
        // loginWaitsForTheCode relies on.
        backend.answer("/dt-user/v1/user/noToken/roles/byPhone") { body ->
            JSONObject().put("list", if (body.optString("searchKey") == "13800000001") roles else JSONArray()).toString()
        }
        backend.answer("/dt-sc-oauth2/oauth/token") {
            JSONObject().put("access_token", "t1").put("token_type", "Bearer").put("refresh_token", "r1").put("userId", "U1").toString()
        }
        backend.answer("/dt-user/bapp/getOauthInfo") {
            JSONObject().put("organizationLevel", "1")
                .put("userInfo", JSONObject().put("userId", "U1").put("userName", "Li Lei").put("permissionType", "3")).toString()
        }
        // The same two codes answer both the login and Home's later check, so Home finds them
        // unchanged.
        backend.answer("/dt-user/bapp/menuCode/listByRoleId") { "[\"0100000000\",\"0200000000\"]" }
        // a manager role must have a building under its organisation (division > company > building)
        backend.answer("/dt-user/org/getAppOrg") {
            JSONArray().put(JSONObject().put("level", "1").put("orgId", "O1").put("name", "East")
                .put("child", JSONArray().put(JSONObject().put("level", "2").put("orgId", "O2").put("name", "Hangzhou Co")
                    .put("child", JSONArray().put(JSONObject().put("buildingId", "B1").put("buildingAlias", "Sunny Garden")))))).toString()
        }
    }

    @Before
    fun start() {
        // a fresh process: no report tool is left from an earlier test's app; then the app starts
        FullReportTool.setInstance(null)
        RuntimeEnvironment.getApplication()
        backend.start()
        // signed out, as after a logout
        cleanTokenInfo()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Code login from the launcher screen. It returns the screen, and the caller watches that
     * screen's started activities, not the application's.
     */
    private fun login(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher entry must be LoginActivity for this chain to be the real start path.
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        // code login: phone and the SMS code typed in, the privacy terms ticked
        screen.findViewById<TextView>(R.id.tvChangeLoginMode).performClick()
        screen.findViewById<EditText>(R.id.etLoginPhone).setText("13800000001")
        screen.findViewById<EditText>(R.id.etLoginCode).setText("123456")
        screen.findViewById<android.view.View>(R.id.rlSelectPrivatPolicy).performClick()
        // Called right before the login tap, as before each tap these tests need to take effect.
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvLoginLogin).performClick()
        return screen
    }

    @Test
    fun oneRoleSignsStraightIntoHome() {
        answerLogin(JSONArray().put(role("R7", "Consultant")))
        val screen = login()
        var home: Intent? = null
        waitFor("Home to start") { home = shadowOf(screen).nextStartedActivity; home != null }
        assertEquals(ComponentName(screen, HomeActivity::class.java), home!!.component)
        // loginType "1" marks a code login; the password test expects "2".
        assertEquals("1", home!!.getStringExtra("loginType"))
        // the code went to the token request, the role is the one signed in with
        val token = backend.bodies("/dt-sc-oauth2/oauth/token").single().toString()
        assertTrue(token, token.contains("123456") && token.contains("R7"))
        assertEquals("t1", getTokenInfo()?.access_token)
        assertEquals("R7", SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", ""))
    }

    @Test
    fun aPasswordLoginOfAPhoneWithAPasswordSignsIntoHome() {
        answerLogin(JSONArray().put(role("R7", "Consultant")))
        // the phone has a password: the check answers null
        backend.answer("/dt-user/bapp/user/checkPassword") { "null" }
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // password login is the mode the screen opens in
        screen.findViewById<EditText>(R.id.etLoginPhone).setText("13800000001")
        screen.findViewById<EditText>(R.id.etLoginPwd).setText("Secret123")
        screen.findViewById<android.view.View>(R.id.rlSelectPrivatPolicy).performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvLoginLogin).performClick()
        var home: Intent? = null
        waitFor("Home to start") { home = shadowOf(screen).nextStartedActivity; home != null }
        assertEquals(ComponentName(screen, HomeActivity::class.java), home!!.component)
        assertEquals("2", home!!.getStringExtra("loginType"))
        assertEquals("13800000001", backend.bodies("/dt-user/bapp/user/checkPassword").single().getString("searchKey"))
        // the password goes to the token request encrypted
        val login = backend.bodies("/dt-sc-oauth2/oauth/token").single().getJSONObject("bAppLoginReq")
        assertEquals("2", login.getString("type"))
        // Compares with the same helper's output, so this holds only while getParamsEncrypt gives
        // the same result for the same input.
        assertEquals(AESUtil.getParamsEncrypt("Secret123"), login.getString("pwd"))
    }

    @Test
    fun theLoginStoresTheRolesCodesSoHomeShowsItsTabsAndKeepsTheUserSignedIn() {
        answerLogin(JSONArray().put(role("R7", "Consultant")))
        val screen = login()
        var intent: Intent? = null
        waitFor("Home to start") { intent = shadowOf(screen).nextStartedActivity; intent != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // The login's two codes include the to-do code, so all four tabs show.
        assertEquals(listOf("首页", "待办", "消息", "我的"), tabTitles(home))
        // Home asks for the role's codes again: they are the stored ones, so no logout follows
        waitFor("Home's check of the codes") { backend.bodies("/dt-user/bapp/menuCode/listByRoleId").size == 2 }
        val settled = System.currentTimeMillis() + 1_000
        // Waits up to one second for Home to finish, meaning a logout; the test passes only if it
        // did not.
        waitFor("Home's check to be answered") { home.isFinishing || System.currentTimeMillis() > settled }
        assertFalse(home.isFinishing)
        assertEquals("t1", getTokenInfo()?.access_token)
    }

    @Test
    fun severalRolesAreChosenOnRoleChooseThenHomeAndTheChoiceIsReported() {
        answerLogin(JSONArray().put(role("R7", "Consultant")).put(role("R8", "Manager")))
        backend.answer("/analysis-user/appLaunchService/send") { "\"ok\"" }
        val screen = login()
        // The roles request comes first; with two roles no token is asked for yet.
        waitFor("the roles") { backend.bodies("/dt-user/v1/user/noToken/roles/byPhone").isNotEmpty() }
        var chooser: Intent? = null
        waitFor("RoleChoose to start") { chooser = shadowOf(screen).nextStartedActivityForResult?.intent; chooser != null }
        assertEquals(ComponentName(screen, RoleChooseActivity::class.java), chooser!!.component)
        // no token is asked for before a role is chosen
        assertTrue(backend.bodies("/dt-sc-oauth2/oauth/token").isEmpty())

        // Clears the login screen's plain starts; the chooser was taken from the for-result queue.
        while (shadowOf(screen).nextStartedActivity != null) { }
        val roles = Robolectric.buildActivity(RoleChooseActivity::class.java, chooser).setup().get()
        val list = roles.findViewById<RecyclerView>(R.id.rlRoleChooseInfo)
        assertEquals(2, list.rows().size)
        nextTapAccepted()
        // Row 1 is the second role answered, R8 Manager.
        list.rows()[1].performClick()
        var home: Intent? = null
        waitFor("Home to start") { home = shadowOf(roles).nextStartedActivity; home != null }
        assertEquals(ComponentName(roles, HomeActivity::class.java), home!!.component)
        // After the choice, both the token request and the user-info request carry the chosen
        // role.
        assertTrue(backend.bodies("/dt-sc-oauth2/oauth/token").single().toString().contains("R8"))
        assertTrue(backend.bodies("/dt-user/bapp/getOauthInfo").single().toString().contains("R8"))
        assertEquals("R8", SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", ""))
        // the role choice is reported (eventType 3) by the report tool the app made at start
        waitFor("the role report") { backend.bodies("/analysis-user/appLaunchService/send").isNotEmpty() }
        // The report body holds a datas array; its first entry has the event type and role.
        val report = backend.bodies("/analysis-user/appLaunchService/send").single().getJSONArray("datas").getJSONObject(0)
        assertEquals(3, report.getInt("eventType"))
        assertEquals("R8", report.getString("roleId"))
    }

    @Test
    fun theAppGoingToTheBackgroundSendsTheLaunchReportWithTheStoredRole() {
        backend.answer("/analysis-user/appLaunchService/send") { "\"ok\"" }
        // Stores R9 as the current role without signing in, so the launch report has a role to
        // carry.
        saveRoleId("R9", "Manager", "1", "A9", "36")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // the process drops to background importance, then its only screen stops
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), arrayOf(app.packageName))
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        screen.pause().stop()
        waitFor("the launch report") { backend.bodies("/analysis-user/appLaunchService/send").isNotEmpty() }
        // (a tool left from an earlier test's app may report too: each report is checked)
        val reports = backend.bodies("/analysis-user/appLaunchService/send").map { it.getJSONArray("datas").getJSONObject(0) }
        // Comparing as a set lets duplicate reports pass as long as each one is eventType 2 for
        // R9.
        assertEquals(setOf(2 to "R9"), reports.map { it.getInt("eventType") to it.getString("roleId") }.toSet())
        assertTrue(reports.all { it.has("launchTimestamp") })
    }

    @Test
    fun loginWaitsForTheCodeAndRefusesAPhoneWithoutRoles() {
        answerLogin(JSONArray().put(role("R7", "Consultant")))
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        screen.findViewById<TextView>(R.id.tvChangeLoginMode).performClick()
        // A phone the roles answer leaves empty, so no role can be chosen.
        screen.findViewById<EditText>(R.id.etLoginPhone).setText("13900000009")
        // no code typed: the login button stays off
        assertFalse(screen.findViewById<TextView>(R.id.tvLoginLogin).isEnabled)
        screen.findViewById<EditText>(R.id.etLoginCode).setText("123456")
        assertTrue(screen.findViewById<TextView>(R.id.tvLoginLogin).isEnabled)
        // a phone the server knows no role for goes nowhere
        screen.findViewById<android.view.View>(R.id.rlSelectPrivatPolicy).performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvLoginLogin).performClick()
        waitFor("the roles") { backend.bodies("/dt-user/v1/user/noToken/roles/byPhone").isNotEmpty() }
        // Runs any pending main-thread work from the empty roles reply before checking that
        // nothing started.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(backend.bodies("/dt-sc-oauth2/oauth/token").isEmpty())
    }

    private fun tabTitles(home: HomeActivity): List<String> {
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        // Keeps only TabBarView children, in bar order, reading each title.
        return (0 until bar.childCount).mapNotNull { (bar.getChildAt(it) as? TabBarView)?.tvTitle?.text?.toString() }
    }

    @Test
    fun homeShowsTheTabsThePermissionCodesAllow() {
        // Signs in directly, without the login screen; the codes are then stored by hand.
        com.lorlatra.commonlibrary.signIn()
        val app = BaseApplication.getInstance()
        SharedPreferenceUtil.setValue(app, "role_permission_code", "[\"0100000000\",\"0200000000\"]")
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        assertEquals(listOf("首页", "待办", "消息", "我的"), tabTitles(home))
        // Pages follow the tabs' order, one fragment per tab.
        assertEquals(listOf("WorkBenchFragment", "TodoTaskFragment", "BplushMsgFragment", "MineFragment"),
            home.mFragments.map { it.javaClass.simpleName })

        // without the to-do code the to-do tab and its page are left out
        SharedPreferenceUtil.setValue(app, "role_permission_code", "[\"0100000000\"]")
        val other = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        assertEquals(listOf("首页", "消息", "我的"), tabTitles(other))
        assertEquals(3, other.mFragments.size)
    }

    /** The start screen's controls show their words, and the login button, found by its word, signs in. */
    @Test
    fun theLoginButtonIsFoundByItsWordAndSignsIn() {
        answerLogin(JSONArray().put(role("R7", "Consultant")))
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Collects every shown TextView depth-first. EditTexts are TextViews too, so typed text
        // appears among the words.
        fun texts(v: android.view.View): List<TextView> = (if (v is TextView && v.isShown) listOf(v) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
        // single() fails unless exactly one shown TextView has that exact text.
        fun byWord(word: String) = texts(screen.window.decorView).single { it.text.toString() == word }
        // Recomputed on each call, so it reflects the mode switch below.
        val words = { texts(screen.window.decorView).map { it.text.toString() } }
        // the screen starts in password mode: the code row (获取验证码) shows only once the mode is switched
        assertTrue(words().containsAll(listOf("登录", "忘记密码", "检查更新")))
        assertFalse(words().contains("获取验证码"))
        // Switching to code mode is what makes the code row appear.
        byWord("使用验证码登录").performClick()
        assertTrue(words().contains("获取验证码"))
        screen.findViewById<EditText>(R.id.etLoginPhone).setText("13800000001")
        screen.findViewById<EditText>(R.id.etLoginCode).setText("123456")
        screen.findViewById<android.view.View>(R.id.rlSelectPrivatPolicy).performClick()
        nextTapAccepted()
        byWord("登录").performClick()
        var home: Intent? = null
        waitFor("Home to start") { home = shadowOf(screen).nextStartedActivity; home != null }
        assertEquals(ComponentName(screen, HomeActivity::class.java), home!!.component)
        assertTrue(backend.bodies("/dt-sc-oauth2/oauth/token").single().toString().contains("123456"))
    }
}
