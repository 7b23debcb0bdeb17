/*
 * Follows a copied WeChat note from its second step into the image upload screen. The second step
 * is built with text holding two [图片] markers and copyWeChatImagesSize 2, and tapping tvCopyText
 * opens the upload screen, whose tip and refusal toast quote that count. The second test picks two
 * album pictures and saves. It then checks that both were uploaded and that the started web page
 * carries the building and the uploaded URLs.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.waitFor
import org.robolectric.Shadows.shadowOf
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.pickFromAlbum
import com.lorlatra.commonlibrary.signIn
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The second step of copying a WeChat note (CopyWeChatNoteSecondActivity) opens the image upload, which tells how
 * many images the note holds and refuses to go on until that many are added.
 */
@RunWith(RobolectricTestRunner::class)
class UploadImageNoteActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun theUploadStepAsksForAsManyImagesAsTheNoteHolds() {
        val app = RuntimeEnvironment.getApplication()
        val second = Robolectric.buildActivity(CopyWeChatNoteSecondActivity::class.java,
            Intent(app, CopyWeChatNoteSecondActivity::class.java).putExtra("buildingId", "B1")
                .putExtra("copyWeChatText", "Open day[图片]Hall[图片]").putExtra("copyWeChatImagesSize", 2)).setup().get()
        nextTapAccepted()
        second.findViewById<TextView>(R.id.tvCopyText).performClick()

        val upload = opened(UploadImageNoteActivity::class.java)
        assertEquals("笔记中包含2个图片内容，您可通过此功能批量上传2张图片", upload.findViewById<TextView>(R.id.tvRemindTip).text.toString())
        nextTapAccepted()
        // Saving with no pictures added is refused; the toast names both the marker count and the
        // shortfall.
        upload.findViewById<TextView>(R.id.tvSave).performClick()
        assertEquals("笔记中包含2个[图片]内容需要替换，当前添加的图片数量不足2张，请修改后重试！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theNotePageOpensOnceEveryPickedImageIsUploaded() {
        // Counts the uploads the fake backend answers; 2 after saving means one upload per picked
        // picture.
        val uploaded = backend.answerUploads()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val second = Robolectric.buildActivity(CopyWeChatNoteSecondActivity::class.java,
            Intent(app, CopyWeChatNoteSecondActivity::class.java).putExtra("buildingId", "B1")
                .putExtra("copyWeChatText", "Open day[图片]Hall[图片]").putExtra("copyWeChatImagesSize", 2)).setup().get()
        nextTapAccepted()
        second.findViewById<TextView>(R.id.tvCopyText).performClick()
        val upload = opened(UploadImageNoteActivity::class.java)

        // the add cell offers camera or album; the album's two pictures come back into the grid
        nextTapAccepted()
        // While the grid is empty, rows()[0] is the add cell.
        upload.findViewById<RecyclerView>(R.id.rvPicture).rows()[0].performClick()
        pickFromAlbum(upload, "p1.jpg", "p2.jpg")
        // Discards the activities started while picking, so the activity awaited below can only be
        // the one saving opens.
        shadowOf(app).clearNextStartedActivities()
        // Runs pending main-thread work so the picked pictures are in the grid before saving.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        nextTapAccepted()
        upload.findViewById<View>(R.id.tvSave).performClick()
        // Saving uploads first and starts the page afterwards, so the test polls for a started
        // activity.
        waitFor("the note page") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(2, uploaded.get())
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebLinkActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("web_url")!!.contains("pages/notes/index?buildingId=B1"))
        // The uploaded URLs come back as a list under the extra named copyWeChatImagesSize;
        // sorting makes the check independent of their order.
        assertEquals(listOf("http://img/p1.png", "http://img/p2.png"), (page.getSerializableExtra("copyWeChatImagesSize") as List<*>).map { it.toString() }.sorted())
    }
}
