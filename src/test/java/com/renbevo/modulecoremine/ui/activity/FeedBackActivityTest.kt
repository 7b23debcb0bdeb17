/*
 * Robolectric test of the feedback screen, opened with no extras. Tapping send with an empty field
 * shows a toast and sends nothing. Once text is typed, the length counter updates. Sending then
 * posts the content with the user id, shows a success toast and closes the screen.
 */
package com.renbevo.modulecoremine.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoremine.R
import com.renbevo.moduleintegration.lastToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // Any answer here counts as success; the test only reads the body that was sent.
        backend.answer("/dt-user/v1/user/applyFeedback") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun refusesAnEmptyFeedbackThenSendsItWithTheUser() {
        // as the "意见反馈" entry of the Mine tab opens it (anko startActivity, no extras)
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FeedBackActivity::class.java)).setup().get()
        val send = screen.findViewById<TitleView>(R.id.tvFeedBackTitle).rlRight!!
        send.performClick()
        // The empty check runs before any request, which the next assertion confirms.
        assertEquals("请输入反馈内容", lastToast())
        assertTrue(backend.bodies("/dt-user/v1/user/applyFeedback").isEmpty())

        screen.findViewById<EditText>(R.id.edtFeedBackContent).setText("Make the map bigger")
        // The counter shows typed length over a 300-character limit: "Make the map bigger" is 19
        // characters, so it reads "19/300".
        assertEquals("19/300", screen.findViewById<TextView>(R.id.tvBottomTips).text.toString())
        send.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("提交成功", lastToast())
        val sent = backend.bodies("/dt-user/v1/user/applyFeedback").single()
        // The body carries userId U1 next to the typed content.
        assertEquals("U1", sent.getString("userId"))
        assertEquals("Make the map bigger", sent.getString("content"))
    }
}
