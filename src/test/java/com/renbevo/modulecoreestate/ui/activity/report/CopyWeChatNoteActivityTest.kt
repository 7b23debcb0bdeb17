/*
 * Checks the paste step of CopyWeChatNoteActivity. Text on the clipboard moves on to
 * CopyWeChatNoteSecondActivity together with the building id and an image count. An empty
 * clipboard is refused with a toast, and no new screen starts.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The notes tab's 复制微信笔记: a note copied from WeChat with image placeholders goes on to the image step. */
@RunWith(RobolectricTestRunner::class)
class CopyWeChatNoteActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Starts the screen through its own start() from a plain host activity with building B1, then
     * returns the instance that was opened.
     */
    private fun copyScreen(): CopyWeChatNoteActivity {
        CopyWeChatNoteActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), "B1")
        return opened(CopyWeChatNoteActivity::class.java)
    }

    @Test
    fun aNoteWithImagesGoesOnToTheImageStep() {
        val screen = copyScreen()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The note holds two "[图片]" marks.
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "Open day[图片]Hall[图片]"))
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvCopyText).performClick()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CopyWeChatNoteSecondActivity::class.java.name, next.component?.className)
        assertEquals("B1", next.getStringExtra("buildingId"))
        // The text is passed on unchanged, marks included.
        assertEquals("Open day[图片]Hall[图片]", next.getStringExtra("copyWeChatText"))
        // The count matches the two marks. The default of 0 would reveal a missing extra.
        assertEquals(2, next.getIntExtra("copyWeChatImagesSize", 0))
    }

    @Test
    fun anEmptyClipboardIsRefused() {
        val screen = copyScreen()
        nextTapAccepted()
        // Nothing was put on the clipboard in this test.
        screen.findViewById<TextView>(R.id.tvCopyText).performClick()
        assertEquals("粘贴板上内容为空，请重新复制", ShadowToast.getTextOfLatestToast())
        // Checked on the application's shadow, so an activity started from anywhere in the test
        // would fail it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
