/*
 * Collects exactly replaceCount images in a four-column grid, lets the user reorder them by
 * long-press drag, preview, delete and add more, then uploads them all and opens a web page with
 * the resulting URLs and the copied text. Camera and gallery results come back through
 * onActivityResult, are appended to viewModel.images and pushed into the adapter. On save, the
 * adapter's order is copied into viewModel.images before the count check and upload. When every
 * image has reported back, the grid is redrawn if any failed; otherwise three note screens are
 * finished and WebLinkActivity is launched. initInfo must run before item actions or picker
 * results, since it builds the listener and adapter they rely on.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_PATH
import com.lorlatra.commonlibrary.model.constant.H5_REPORT_NOTES_WECHAT
import com.lorlatra.commonlibrary.model.constant.getNotesH5Url
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.report.ShareReportViewModel
import drag.sort.touch.helper.RecyclerTouchListener
import drag.sort.touch.helper.SortItemTouchCallback
import kotlinx.android.synthetic.main.es_activity_upload_image_note.*

class UploadImageNoteActivity : RefreshBaseActivity<ShareReportViewModel>() {
    // Holds the grid; its images list carries the drag order, which the save handler copies into
    // the view model before uploading.
    var adapter: ImagePickerGridNoteAdapter? = null
    // Built in initInfo with cropping and compression off; it starts the camera, gallery and
    // preview-delete screens and parses their results.
    var listener: PhotoInterListenerEntity? = null

    // Required image count, read from the view model's copyWeChatImagesSize; used as the adapter
    // cap, the save check and the basis for the gallery's remaining count.
    var replaceCount: Int = 0

    companion object ActivityLauncher {
        /**
         * The three values travel as extras under the keys buildingId, copyWeChatText and
         * copyWeChatImagesSize.
         */
        fun start(context: Context?, buildingId: String?, copyWeChatText: String?, copyWeChatImagesSize: Int?) {
            ActivityStarter.startActivity(
                context, UploadImageNoteActivity::class.java,
                "buildingId" to buildingId, "copyWeChatText" to copyWeChatText, "copyWeChatImagesSize" to copyWeChatImagesSize
            )
        }
    }

    override fun getLayoutRes() = R.layout.es_activity_upload_image_note

    override fun initInfo() {
        super.initInfo()
        listener = PhotoInterListenerEntity().initCrop(isCrop = false).initCompression(isCompression = false)
        // If viewModel is null, replaceCount stays 0.
        viewModel?.run {
            replaceCount = copyWeChatImagesSize
        }
        adapter = ImagePickerGridNoteAdapter(this, viewModel?.images, replaceCount)
        rvPicture.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rvPicture.adapter = adapter
        // With replaceCount 3, both counts in the tip read 3.
        tvRemindTip.text = "笔记中包含" + replaceCount + "个图片内容，您可通过此功能批量上传" + replaceCount + "张图片"
        adapter?.run {
            setListener(object : ImagePickerGridNoteAdapter.ItemActionListener {
                // The codes 1 and 2 select handleItemAction's branches; there, position -1 means
                // the add request.
                override fun onItemClick(view: View?, position: Int) = handleItemAction(1, position)
                override fun onDelete(position: Int) = handleItemAction(2, position)
            })
        }
        // The helper is attached here, but drags only start from ImageDragCallback's long-press
        // handler.
        val helper = ItemTouchHelper(SortItemTouchCallback(adapter, false, true))
        helper.attachToRecyclerView(rvPicture)
        rvPicture.addOnItemTouchListener(ImageDragCallback(helper, rvPicture))
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        super.initListener()
        tvSave.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            isEnoughImages {
                showLoadingDialog()
                // Captured by the upload callback; each callback raises uploadedCount once and
                // raises failCount only for a false status.
                var uploadedCount = 0
                var failCount = 0

                // Copying the adapter's list makes the upload order, and later the URL order,
                // follow the user's drag order.
                adapter?.images?.let { images ->
                    viewModel?.images?.run {
                        clear()
                        addAll(images)
                    }
                }

                viewModel?.images?.apply {
                    viewModel?.commonViewModel?.run {
                        // Each image reports its position and status; the status is stored on that
                        // item and the progress text shows uploadedCount over
                        // copyWeChatImagesSize.
                        uploadNoteImages(this@apply, next = { position, status ->
                            this@apply[position].uploadStatus = status
                            uploadedCount++
                            if (status==false){
                                failCount++
                            }
                            loadingManager?.refreshUi("正在上传…${uploadedCount}/${viewModel?.copyWeChatImagesSize}张")
                            LogUtil.e("fff", "position=$position${"status=$status"}")
                            if (size == uploadedCount) {
                                hideLoadingDialog()
                                if (failCount>0){
                                    runOnUiThread {
                                        refreshAdapterView()
                                    }
                                }else{
                                    // 置业笔记h5里面复制后续图片和copyWeChatText
                                    val urls = arrayListOf<String>()
                                    // URLs are gathered in list order, which is the order after
                                    // dragging.
                                    viewModel?.images?.forEach {
                                        urls.add(it.url)
                                    }
                                    // This path only feeds the log line below; the launch call
                                    // builds the same path again.
                                    val path = String.format(H5_REPORT_NOTES_PATH, viewModel?.buildingId)
                                    LogUtil.e("fff", "getNotesH5Url=${getNotesH5Url(path)}")
                                    LogUtil.e("fff", "position=$position${"status=$status"}")
                                    // The two earlier note screens and this one are closed before
                                    // the web page opens, so going back does not return to them.
                                    appManager?.finishActivity(CopyWeChatNoteActivity::class.java)
                                    appManager?.finishActivity(CopyWeChatNoteSecondActivity::class.java)
                                    appManager?.finishActivity(UploadImageNoteActivity::class.java)
                                    //调用自己扩展的微信同步h5链接
                                    WebLinkActivity.launchWithWeChatText(mActivity, "置业笔记", getNotesH5Url(String.format(H5_REPORT_NOTES_PATH, viewModel?.buildingId)) + H5_REPORT_NOTES_WECHAT, false, viewModel?.copyWeChatText, urls)
                                }
                            }
                        })
                    }
                }
            }
        }
    }


    //判断图片和替换数量是否对应，再进行提交操作
    fun isEnoughImages(next: () -> Unit) {
        // Only an exact match passes: with replaceCount 3, both 2 and 4 images show the toast and
        // next is not called.
        if (viewModel?.images?.size != replaceCount || viewModel?.images?.size == null) {
            val ts = Toast.makeText(
                this,
                "笔记中包含${replaceCount}个[图片]内容需要替换，当前添加的图片数量不足${replaceCount}张，请修改后重试！", Toast.LENGTH_SHORT
            )
            ts.show()
            return
        }
        next.invoke()
    }


    override fun createViewModel(): ShareReportViewModel {
        return ShareReportViewModel()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only onEnd acts on results; the other callbacks do nothing.
        listener?.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {
            override fun onStart() {

            }

            override fun onEnd(list: ArrayList<*>?) {
                // A null or empty result leaves the list and the grid unchanged.
                if (list.isNullOrEmpty()) return
                @Suppress("UNCHECKED_CAST")
                val images = list as ArrayList<ImageItem>
                runOnUiThread {
                    // New images are appended after the existing ones, then the adapter gets the
                    // whole list with the cap.
                    viewModel?.images?.addAll(images)
                    adapter?.setData(this@UploadImageNoteActivity, viewModel?.images, replaceCount)
                }
            }

            override fun onReviewBack(list: ArrayList<*>?) {

            }

            override fun onError() {

            }
        })
    }


    /**
     * 相机或相册选择弹窗
     */
    private fun showChoosePhotoDialog() {
        val dialog = SelectListDialog<PhotoResult>(this)
        // Position 0 opens the camera; any other position opens the gallery.
        dialog.itemClickListener = { position, _ ->
            when (position) {
                0 -> {
                    // 拍照
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf(Manifest.permission.CAMERA)) { granted ->
                        if (granted) {
                            listener?.takePhoto(this)
                        }
                    }
                }
                else -> {
                    // 从相册选择
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { granted ->
                        if (granted) {
                            listener?.apply {
                                // 剩余可添加图片数量,相册可以多选
                                choosePhoto(this@UploadImageNoteActivity, replaceCount - StringUtls.stringToInt(viewModel?.images?.size.toString()))
                            }
                        }
                    }
                }
            }

        }
        dialog.setData(arrayListOf(PhotoResult("拍照"), PhotoResult("相册")), -1)
            .bindObservable(dialogGroup).show()
    }


    // Shows 0 of replaceCount first; the upload callback overwrites this text with live progress.
    override fun showLoadingDialog() {
        super.showLoadingDialog()
        runOnUiThread {
            updateUploadingText()
        }
    }

    //更新上传文字
    private fun updateUploadingText() {
        loadingManager?.refreshUi("正在上传…0/" + replaceCount + "张")
    }

    //图片删除和添加
    private fun handleItemAction(type: Int, position: Int) {
        when (type) {
            // 选图
            1 -> {
                // Any other position opens the preview with delete; the !! throws if the view
                // model's list is null.
                if (position == -1) {
                    showChoosePhotoDialog()
                } else {
                    listener?.showReviewDel(mActivity, viewModel?.images!!, position)
                }
            }
            // 点击移除图片
            2 -> {
                //数据更新
                if (viewModel?.images != null)
                    // The item leaves the view model list, then the grid is rebuilt from that
                    // list.
                    viewModel?.images!!.removeAt(position)
                runOnUiThread {
                    refreshAdapterView()
                }
            }
            else -> {
            }
        }
    }

    //adapter设置
    private fun refreshAdapterView() {
        // Used after deletions and after uploads that had failures.
        adapter?.setData(this, viewModel?.images, replaceCount)
    }

    // Turns long presses on grid items into drag starts through the shared ItemTouchHelper.
    inner class ImageDragCallback(private val helper: ItemTouchHelper, rvPicture: View) :
        RecyclerTouchListener(rvPicture as RecyclerView?) {

        // 拖动排序图片
        override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder?) {
            // A long press with no view holder is ignored.
            viewHolder ?: return
            // helper.startDrag is never called for position 0. When the list holds 9 images, every other
            // position is passed. Otherwise the position equal to the list size is also skipped.
            if (adapter?.images?.size == 9) {
                if (viewHolder.layoutPosition != 0) {
                    helper.startDrag(viewHolder)
                }
            } else {
                if (viewHolder.layoutPosition != 0 && viewHolder.layoutPosition != adapter?.images?.size) {
                    helper.startDrag(viewHolder)
                }
            }
        }

        override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
            // Plain clicks are ignored here; taps reach the adapter's own listener instead.
            return
        }
    }
}
