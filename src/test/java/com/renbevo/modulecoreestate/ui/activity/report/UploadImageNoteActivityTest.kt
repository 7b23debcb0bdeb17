package com.renbevo.modulecoreestate.ui.activity.report

import android.content.Intent
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.opened
import org.junit.After
import org.junit.Assert.assertEquals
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
        upload.findViewById<TextView>(R.id.tvSave).performClick()
        assertEquals("笔记中包含2个[图片]内容需要替换，当前添加的图片数量不足2张，请修改后重试！", ShadowToast.getTextOfLatestToast())
    }
}
