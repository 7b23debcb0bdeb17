/*
 * Second step of copying a note for WeChat: it shows a fixed illustration image through Glide and,
 * when the copy-text view is tapped, opens UploadImageNoteActivity with the building id, copy text
 * and image count held by CopyWeChatViewModel. Other screens open it through start(), which passes
 * those three values as extras.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.report.CopyWeChatViewModel

class CopyWeChatNoteSecondActivity :
    RefreshBaseActivity<CopyWeChatViewModel>() {

    var imagePickerAdapter: ImagePickerGridNoteAdapter? = null

    override fun getLayoutRes(): Int = R.layout.es_activity_copy_we_chat_note_second

    override fun createViewModel(): CopyWeChatViewModel = CopyWeChatViewModel()

    override fun initInfo() {
        super.initInfo()
        Glide.with(this).load(R.drawable.es_copy_we_chat_image).into(findViewById<ImageView>(R.id.ivGif))
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.tvCopyText).setOnClickListener {
            // The upload screen opens only when Utils.isFastDoubleClick() returns true. Otherwise
            // the tap is ignored.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            UploadImageNoteActivity.start(this,viewModel?.buildingId, viewModel?.copyWeChatText, viewModel?.copyWeChatImagesSize)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Puts buildingId, copyWeChatText and imagesSize under the extra keys "buildingId",
         * "copyWeChatText" and "copyWeChatImagesSize". buildingId may be null, but the text may
         * not.
         */
        fun start(context: Context?, buildingId: String?, copyWeChatText: String, imagesSize: Int) {
            ActivityStarter.startActivity(context, CopyWeChatNoteSecondActivity::class.java,
                "buildingId" to buildingId,
                "copyWeChatText" to copyWeChatText,
                "copyWeChatImagesSize" to imagesSize)
        }
    }
}
