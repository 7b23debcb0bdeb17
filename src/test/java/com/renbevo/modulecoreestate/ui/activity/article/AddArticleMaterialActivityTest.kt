/*
 * Checks that the add-article screen refuses text that is not a full link and imports text that
 * is. The screen is started from a bare activity, and opened then builds it from the intent that
 * start produced. A refused text shows a toast and sends nothing. An accepted one is trimmed of
 * spaces and posted with the building id, and the screen then opens the web screen titled 发文章
 * (send article) on an address holding the saved article id A9.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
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
import org.robolectric.shadows.ShadowToast

/** 添加文章 (from the article list's + button): a link typed in is imported for the building and opened to send. */
@RunWith(RobolectricTestRunner::class)
class AddArticleMaterialActivityTest {
    private val backend = Backend()
    private val path = "/dt-marketing/importArticle/save"

    @Before
    fun start() {
        backend.start()
        // The save answer carries the new id A9, which the web address is later expected to
        // contain.
        backend.answer(path) { JSONObject().put("id", "A9").put("title", "Open day").toString() }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesAnythingButALinkAndImportsALink() {
        AddArticleMaterialActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        val screen = opened(AddArticleMaterialActivity::class.java)
        val input = screen.findViewById<EditText>(R.id.edContent)
        val add = screen.findViewById<TextView>(R.id.tvAddArticle)

        // Text that lacks the scheme prefix is refused.
        input.setText("mp.weixin.qq.com/s/abc")
        nextTapAccepted()
        add.performClick()
        // The toast reads "please enter a correct article link".
        assertEquals("请输入正确的文章链接", ShadowToast.getTextOfLatestToast())
        // Nothing is posted for a refused text.
        assertTrue(backend.bodies(path).isEmpty())

        // The surrounding spaces are trimmed before saving, as the source that is sent shows.
        input.setText(" https://mp.weixin.qq.com/s/abc ")
        nextTapAccepted()
        add.performClick()
        var web: android.content.Intent? = null
        // The web screen is started only after the save answer arrives, so the test polls for the
        // next started activity.
        waitFor("the article to send") { web = shadowOf(screen).nextStartedActivity; web != null }
        assertEquals(WebLinkActivity::class.java.name, web!!.component?.className)
        // single() also shows that the earlier refused attempt posted nothing.
        val sent = backend.bodies(path).single()
        assertEquals("https://mp.weixin.qq.com/s/abc", sent.getString("source"))
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals("发文章", web!!.getStringExtra("web_title"))
        // The web address is built around the id from the save answer, not from the typed text.
        assertTrue(web!!.getStringExtra("web_url")!!.contains("A9"))
    }
}
