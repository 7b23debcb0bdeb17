/*
 * Lets the user edit the photo attachments of a list of attachment groups held by the view model,
 * then returns the edited list as the activity result. Row events from the view model's
 * itemChangeListener either preview photos, delete one, or open the camera/gallery chooser. The
 * chooser records the target group in annexBean. The picked photos come back through
 * onActivityResult into handlePhotoResult, which uploads them and inserts them into that group.
 * Saving calls updateOrAnnex and then finishes with the list under the "list" extra, the same key
 * launch uses for input.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.AnnexAdapter
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.viewmodel.SubscriptionAnnexViewModel
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.ord_activity_edit_annex.*

class EditAnnexActivity : BaseActivity<SubscriptionAnnexViewModel>() {
    var adapter: AnnexAdapter? = null
    // The group that receives newly picked photos. It is set only when that group's add entry is
    // tapped, just before the chooser opens, so it must stay unchanged until the photo result
    // arrives.
    var annexBean: SubscriptFormAnnexBean? = null
    var photoHelper: PhotoInterListenerEntity? = null
    // Every image added in this session. Uploads mark them with isDelete = true, and saving resets
    // them to false.
    var selectedImages: ArrayList<ImageItem> = ArrayList()

    // Entry 0 opens the camera and any other entry opens the gallery, each after its permission is
    // granted. A denied permission does nothing.
    private fun showChoosePhotoDialog(child: SubscriptFormAnnexBean?) {
        val dialog = SelectListDialog<PhotoResult>(this)
        dialog.itemClickListener = { postion, _ ->
            when (postion) {
                0 -> PermissionHelper.requestPermissionsWithForwardingFromActivity(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                ) { granted ->
                    if (granted) photoHelper?.takePhoto(this)
                }

                else -> PermissionHelper.requestPermissionsWithForwardingFromActivity(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                ) { granted ->
                    if (granted)
                        // The gallery limit is 30 minus the group's current photo count, so a
                        // group holding 12 photos may pick up to 18 more.
                        photoHelper?.choosePhoto(
                            this,
                            30 - StringUtls.stringToInt((child?.selList?.size).toString()),
                        )
                }
            }
        }
        dialog.setData(
            arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册"),
            ),
            -1,
        )
            .bindObservable(dialogGroup)
            .show()
    }

    override fun createViewModel(): SubscriptionAnnexViewModel? {
        return SubscriptionAnnexViewModel().apply {
            // type 0 previews a group, type 1 adds or previews, and type 2 deletes. Before each
            // preview, every item's path is copied from its url so the viewer can show uploaded
            // images.
            itemChangeListener = { type, postion, child ->
                LogUtil.e("fff", "type = $type" + "pos=" + postion + "child=" + child)
                when (type) {
                    0 -> {
                        if (child?.selList != null && child.selList.size > 0) {
                            child.selList.forEach { url ->
                                url.path = url.url
                            }
                            photoHelper?.showReviewDel(mActivity, child.selList, postion)
                        }
                    }

                    1 -> {
                        // A position of -1 marks the group's add entry rather than a photo.
                        if (postion == -1) {
                            annexBean = child
                            //第一个按钮
                            showChoosePhotoDialog(child)
                        } else {
                            LogUtil.e("BBB", "child.itemType" + child?.itemType)
                            // Below 30 photos the incoming position is one greater than the
                            // selList index, so 1 is subtracted. For example, position 3 in a
                            // group of 10 previews selList[2]. At exactly 30 the position is used
                            // as is.
                            if (child.selList.size == 30) {
                                child.selList.forEach { url ->
                                    url.path = url.url
                                }
                                photoHelper?.showReviewDel(mActivity, child.selList, postion)
                            } else {
                                child.selList.forEach { url ->
                                    url.path = url.url
                                }
                                photoHelper?.showReviewDel(mActivity, child.selList, postion - 1)
                            }
                        }
                    }

                    2 -> {
                        // Uses the same offset as preview. With 5 photos, position 1 removes
                        // selList[0].
                        if (child.selList.size == 30) {
                            child.selList.removeAt(postion)
                        } else {
                            child.selList.removeAt(postion - 1)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_edit_annex
    }

    override fun initInfo() {
        super.initInfo()

        // Photos are neither cropped nor left uncompressed after capture or selection.
        photoHelper = PhotoInterListenerEntity()
            .initCrop(false) //相机或者相册，获取到图片后是否要裁剪操作
            .initCompression(true)
        // The adapter is given the view model's own list, so changes made to a group's selList
        // appear after notifyDataSetChanged.
        adapter =
            AnnexAdapter(mActivity!!, viewModel?.subscriptAnnexList, { item ->
                LogUtil.e("fff", "点击了item" + item)
            }) {
            }
        rvCustomerInfo.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter?.modifyEnabled = true
        rvCustomerInfo.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun initListener() {
        super.initListener()
        tvSaveAnnex.setOnClickListener {
            // The save goes ahead only when isFastDoubleClick returns true.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Runs only once updateOrAnnex invokes its callback. The list is put into the result
            // intent before chooseNext is cleared and each item's status is flipped with
            // changeStatus(!itemType).
            viewModel?.updateOrAnnex {
                selectedImages.forEach {
                    it.isDelete = false
                }
                intent.putExtra("list", viewModel?.subscriptAnnexList)

                viewModel?.subscriptAnnexList?.forEach {
                    it.chooseNext = null
                }
                viewModel?.subscriptAnnexList!!.forEach {
                    it.changeStatus(!it.itemType)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        titleEditAnnex.rlBack?.setOnClickListener {
            confirmExit()
        }
    }

    // photoHelper turns the raw activity result into image items. Only a non-empty onEnd batch is
    // uploaded.
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        photoHelper?.onActivityResult(
            mActivity,
            requestCode,
            resultCode,
            intent,
            object : onPhotoNext {
                override fun onStart() {}

                override fun onEnd(ImageItems: ArrayList<*>?) {
                    if (ImageItems != null && ImageItems.isNotEmpty())
                        // After the upload callback, each new image is stamped with the current
                        // date and flagged isDelete. The batch is inserted at the front of
                        // annexBean's list, so the newest photos show first.
                        viewModel?.commonViewModel?.uploadImages(ImageItems as ArrayList<ImageItem>) {
                            ImageItems.forEach {
                                it.isDelete = true
                                it.date = DateUtils.getNowDate()
                            }
                            annexBean?.selList?.addAll(0, ImageItems)
                            selectedImages.addAll(ImageItems)
                            adapter?.notifyDataSetChanged()
                        }
                }

                override fun onReviewBack(ImageItems: ArrayList<*>?) {}

                override fun onError() {}
            },
        )
    }

    // Every result is forwarded to the photo helper, which decides whether it belongs to a camera
    // or gallery request.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 处理照片选择结果
        handlePhotoResult(requestCode, resultCode, intent)
    }

    // The back key skips the default behaviour and goes through the same unsaved-changes check as
    // the title bar's back button.
    override fun onBackPressed() {
        confirmExit()
    }

    companion object {
        /**
         * Starts the editor for a result, passing the groups under "list" and the id under
         * "bussinessId".
         */
        fun launch(context: Any, requestCode: Int, list: ArrayList<SubscriptFormAnnexBean>?, bussinessId: String?) {
            ActivityStarter.startActivityForResult(
                context,
                EditAnnexActivity::class.java,
                requestCode, "list" to list,
                "bussinessId" to bussinessId,
            )
        }
    }

    fun confirmExit() {
        // Asks for confirmation only when the view model reports changes. Confirming finishes
        // without saving, and cancelling keeps the screen open.
        if (viewModel!!.isChanged()) {
            AlertDialog(mActivity!!)
                .builder()
                .setMessage("返回后未提交内容将会清空，是否确认返回？")
                .setTitle("")
                .setPositiveButton("确定") { finish() }
                .setNegativeButton("取消返回") {}
                .show()
        } else {
            finish()
        }
    }
}
