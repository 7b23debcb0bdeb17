/*
 * Shows the pictures of one annex, identified by the annexId passed to start, as a list that can
 * be viewed but not edited. initInfo binds an adapter to the view model's editItems, and
 * initListener asks the view model for the annex detail and redraws when it arrives. Tapping a
 * picture item copies each url into path and opens the photo preview at the tapped position.
 */
package com.example.modulemyorder.ui.activity

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.AnnexUploadAdapter
import com.example.modulemyorder.model.viewmodel.AnnexUploadDetailsViewModel
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import kotlinx.android.synthetic.main.activity_annex_upload_details.*

/**
 * 附件上传详情
 */
class AnnexUploadDetailsActivity : BaseActivity<AnnexUploadDetailsViewModel>() {

    // Wraps the view model's editItems list, so a notify call after getAnnexDetail shows the
    // loaded items.
    var adapter: AnnexUploadAdapter? = null
    var photoListener: PhotoInterListenerEntity? = null

    companion object {

        /**
         * @param context
         * @param annexId 附件Id
         * 跳转附件上传详情
         */
        fun start(context: Context, annexId: String?) {
            // Started for a result with request code 0, and the annexId is passed as an extra
            // under the key "annexId".
            ActivityStarter.startActivityForResult(
                context,
                AnnexUploadDetailsActivity::class.java,
                0,
                "annexId" to annexId
            )
        }
    }

    override fun createViewModel(): AnnexUploadDetailsViewModel? {
        return AnnexUploadDetailsViewModel().apply {
            // Only clickIndex 0 on a DEditMultiPicturetResult with a non-empty selList opens the
            // preview; every other tap is ignored.
            itemListener = { child, position, clickIndex ->
                when (clickIndex) {
                    0 -> {
                        if (child is DEditMultiPicturetResult) {
                            if (child.selList != null) {
                                if (child.selList.size > 0) {
                                    //图片查看
                                    child.selList.forEach { bean ->
                                        bean.path = bean.url
                                    }
                                    // The tapped position is passed unchanged, because this list
                                    // has no footer cell to offset.
                                    photoListener?.showReviewDel(mActivity, child.selList, position)
                                }
                            }

                        }
                    }
                }
            }

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_annex_upload_details
    }

    override fun initInfo() {
        super.initInfo()
        photoListener =
            PhotoInterListenerEntity().initCrop(false).initCompression(true)
        adapter = AnnexUploadAdapter(viewModel!!.editItems)
        rvAnnexPicture.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvAnnexPicture.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun initListener() {
        super.initListener()
        // The detail is requested here, and the list is redrawn in its callback; if adapter is
        // still null then, the refresh is skipped.
        viewModel?.getAnnexDetail() {
            adapter?.notifyDataSetChanged()
        }
    }
}
