/*
 * Lets the user paste a WeChat note copied to the clipboard and routes it by its content. The copy
 * button reads the first clipboard item as text. Empty text only shows a toast. Text with image
 * placeholders goes to CopyWeChatNoteSecondActivity along with the placeholder count. Other text
 * closes this screen and opens the notes web page with the text attached. start passes buildingId
 * as an extra, and the routing uses viewModel.buildingId.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_PATH
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_WECHAT
import com.lorlatra.commonlibrary.model.constant.getNotesH5Url
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.report.CopyWeChatViewModel

class CopyWeChatNoteActivity : RefreshBaseActivity<CopyWeChatViewModel>() {

    override fun getLayoutRes(): Int = R.layout.es_activity_copy_we_chat_note

    override fun createViewModel(): CopyWeChatViewModel = CopyWeChatViewModel()

    var adapter: ImagePickerGridNoteAdapter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initInfo() {
        super.initInfo()
        Glide.with(this)
            .load(R.drawable.es_copy_we_chat)
            .into(findViewById<ImageView>(com.renbevo.modulecoreestate.R.id.ivGif))
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvCopyText).setOnClickListener {
            onCopyClick()
        }

    }

    private fun onCopyClick() {
        // The copy goes on only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) return
        readClipboardAsync(this) {
            if (StringUtls.isNotEmpty(it)) {
                LogUtil.e("fff", "content=$it" + "buildingId=" + viewModel?.buildingId)
                // Notes containing image placeholders go to the second step
                val count = StringUtls.getCount(it, "[图片]")
                // Example: a note with two placeholders gives count 2 and opens the second step
                // with the text and 2; a note with none gives 0 and goes to the web page.
                if (count > 0) {
                    CopyWeChatNoteSecondActivity.start(this, viewModel?.buildingId, it, count)
                } else {
                    // This screen is finished through appManager before the web page opens, so
                    // going back from the page does not return here.
                    appManager?.finishActivity(CopyWeChatNoteActivity::class.java)
                    WebLinkActivity.launchWithWeChatText(
                        mActivity,
                        "置业笔记",
                        getNotesH5Url(String.format(
                            H5_REPORT_NOTES_PATH,
                            viewModel?.buildingId
                        )) + H5_REPORT_NOTES_WECHAT,
                        false,
                        it,
                        null
                    )
                }
            } else {
                Toast.makeText(this, "粘贴板上内容为空，请重新复制", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun readClipboardAsync(context: Context, next: (String) -> Unit) {
        // runOnUiThread runs the block at once when already on the main thread, as in a click
        // handler; otherwise it posts the block there.
        runOnUiThread {
            readClipboardText(context, next)
        }
    }

    private fun readClipboardText(context: Context, next: (String) -> Unit) {
        try {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboardManager.primaryClip
            // A missing clip, a clip with no items or any exception while reading all reach next
            // as an empty string, which onCopyClick treats as nothing to paste.
            if (clipData != null && clipData.itemCount > 0) {
                next(clipData.getItemAt(0).text.toString())
            } else {
                next("")
            }
        } catch (e: Exception) {
            next("")
        }
    }

    companion object {
        fun start(context: Context?, buildingId: String?) {
            ActivityStarter.startActivity(
                context,
                CopyWeChatNoteActivity::class.java,
                "buildingId" to buildingId
            )
        }
    }
}
