/*
 * Two Mine-tab paths to role switching, both for a user whose stored role_Info holds two roles.
 * The first clicks the 切换角色 row in MineFragment's list and expects RoleChooseActivity to be
 * started from the application. The second posts a sticky EVENT_BUS_H5_START_APP event naming
 * building B2 before Home starts. Home then offers a dialog whose 切换角色 button stores the role the
 * backend gives for that building. Sticky events are removed in stop() so that one does not reach
 * later tests.
 */
package com.renbevo.houseaide

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_H5_START_APP
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TabBarView
import com.renbevo.modulecoremine.ui.fragment.MineFragment
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowDialog

/** The Mine tab of a user holding two roles offers 切换角色, which opens the role chooser. */
@RunWith(RobolectricTestRunner::class)
class MineSwitchRoleTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
        // Only the first-tab code, so Home has three pages and Mine is page 2.
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "[\"0100000000\"]")
        // Two roles for the same user; the test expects this to be what makes 切换角色 appear.
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_Info", JSONArray()
            .put(JSONObject().put("roleId", "R7").put("userId", "U1"))
            .put(JSONObject().put("roleId", "R8").put("userId", "U1")).toString())
    }

    @After
    fun stop() {
        backend.stop()
        // Removes the sticky start event so a later HomeActivity does not receive it on
        // registering.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun switchRoleOnTheMineTabOpensTheRoleChooser() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        // Clears the application's start queue after setup, so the chooser is the first start read
        // below.
        while (shadowOf(app).nextStartedActivity != null) { }
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabBarView>()
            .first { it.tvTitle?.text?.toString() == "我的" }.performClick()
        val mine = home.mFragments[2] as MineFragment
        val title = { v: android.view.View -> v.findViewById<TextView>(R.id.tvItemMineTitle)?.text?.toString() }
        // The Mine list fills in asynchronously; getRvInfo() may still be null, which counts as
        // not yet.
        waitFor("the switch-role row") { mine.getRvInfo()?.rows()?.any { title(it) == "切换角色" } == true }

        nextTapAccepted()
        mine.getRvInfo()!!.rows().first { title(it) == "切换角色" }.performClick()
        var opened: Intent? = null
        // The chooser is read from the application's queue, which was drained above.
        waitFor("the role chooser") { opened = shadowOf(app).nextStartedActivity; opened != null }
        assertEquals("com.renbevo.houseaide.ui.activity.RoleChooseActivity", opened!!.component?.className)
    }

    /**
     * Depth-first search for the first TextView whose text is exactly the given string. Returns
     * null when none in the tree matches.
     */
    private fun android.view.View.withText(text: String): android.view.View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    @Test
    fun switchRoleInTheBuildingSwitchPromptSavesTheOfferedRole() {
        // Roles for the user at the event's building. The single role R9 is the one the prompt is
        // expected to store.
        backend.answer("/dt-user/v1/user/noToken/roles/byUserIdAndBuildingId") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("roleId", "R9").put("roleName", "Manager")
                .put("roleType", "2").put("id", "A9").put("userId", "U1"))).toString()
        }
        // Posted sticky before Home is built, so Home gets it as soon as it registers on the bus.
        EventBus.getDefault().postSticky(EventBusMsg(EVENT_BUS_H5_START_APP).apply { jsonString = "{\"buildingId\":\"B2\"}" })
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("loginType", "1")).setup()
        var button: android.view.View? = null
        // Scans all dialogs still showing, checking each window's view tree for a 切换角色 button.
        waitFor("the switch-role prompt", tick = 100) {
            button = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .firstNotNullOfOrNull { it.window!!.decorView.withText("切换角色") }
            button != null
        }
        button!!.performClick()
        // After the click, role_id holds the offered role.
        assertEquals("R9", SharedPreferenceUtil.getValue(app, "role_id", "").toString())
    }
}
