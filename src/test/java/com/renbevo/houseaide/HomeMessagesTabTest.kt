/*
 * Drives the messages tab of a signed-in Home against the test's Backend and checks three things.
 * First, that the two answered messages are listed with their titles and text. Second, that only
 * the unread one carries the unread mark. Third, that tapping it reports it read through
 * upHaveReadMsg with its id and starts WebLinkActivity on its detail page. The backend answers are
 * registered in start() before signIn() and before Home is built, so they are in place for the
 * page's first request.
 */
package com.renbevo.houseaide

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TabBarView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Home's 消息 tab (BplushMsgFragment): the building's messages, unread ones marked; a tapped message is marked
 * read on the server and its details page opens.
 */
@RunWith(RobolectricTestRunner::class)
class HomeMessagesTabTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The list answers two messages. M1 has msgType "3" and readFlag "2", and its content
        // carries a bold tag. M2 has msgType "1" and readFlag "1", and has no content. The test
        // below expects the tag to be stripped from M1's text, M1 to show the unread mark and M2
        // not to.
        backend.answer("/dt-base/msg/queryPages") {
            JSONObject().put("readFlag", "2").put("messageCenterPersonalList", JSONArray()
                .put(JSONObject().put("id", "M1").put("msgType", "3").put("msgTitle", "Price change").put("sendContent", "<b>Block 3</b> up 2%").put("readFlag", "2"))
                .put(JSONObject().put("id", "M2").put("msgType", "1").put("msgTitle", "Maintenance tonight").put("readFlag", "1"))).toString()
        }
        // The read mark needs only some reply; its body is a JSON empty string.
        backend.answer("/dt-base/msg/upHaveReadMsg") { "\"\"" }
        signIn()
        // Only the first-tab code is stored, with no to-do code, so Home has three pages, and page
        // 1 is the messages page this test reads.
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "[\"0100000000\"]")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theMessagesTabListsAndOpensMessages() {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("loginType", "1")).setup().get()
        val bar = home.findViewById<LinearLayout>(R.id.llHomeTabBarRoot)
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabBarView>()
        tabs.first { it.tvTitle?.text?.toString() == "消息" }.performClick()
        // Index 1 holds the messages fragment only because the to-do tab is absent (see the stored
        // codes in start()).
        val page = home.mFragments[1].requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        // Pairs each row's title with its content. For M2, which has no content, the title shows
        // 系统消息 and the content slot shows its msgTitle.
        fun shown() = list.rows().map { it.findViewById<TextView>(R.id.tvItemMsgTitle).text.toString() to it.findViewById<TextView>(R.id.tvItemMsgContent).text.toString() }
        // Rows arrive after the async reply, so the test polls until the adapter is set and both
        // rows are bound.
        waitFor("the messages") { list.adapter != null && shown().size == 2 }
        assertEquals(listOf("Price change" to "Block 3 up 2%", "系统消息" to "Maintenance tonight"), shown())
        assertEquals(listOf(View.VISIBLE, View.GONE), list.rows().map { it.findViewById<TextView>(R.id.tvItemMsgUnRead).visibility })

        // Drains the activities started while Home was set up, so the next one read is the one the
        // tap starts.
        while (shadowOf(home).nextStartedActivity != null) { }
        list.rows()[0].performClick()
        var details: Intent? = null
        // Polls the started-activity queue, keeping the first intent that appears.
        waitFor("the message page") { details = shadowOf(home).nextStartedActivity; details != null }
        assertTrue(backend.bodies("/dt-base/msg/upHaveReadMsg").single().toString().contains("M1"))
        assertEquals(ComponentName(home, WebLinkActivity::class.java), details!!.component)
        assertTrue(details!!.getStringExtra("web_url")!!.contains("pages/message/detail?id=M1"))
        // the tapped message no longer shows as unread
        waitFor("the read mark") { list.rows()[0].findViewById<TextView>(R.id.tvItemMsgUnRead).visibility == View.GONE }
    }
}
