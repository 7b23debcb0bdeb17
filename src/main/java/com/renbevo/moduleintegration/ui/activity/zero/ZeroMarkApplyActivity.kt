/*
 * Collects a zero-score appeal, made of a required reason text and up to 30 attached images, and
 * submits it through ZeroMarkApplyModel. Images come from the camera or the gallery through
 * PhotoInterListenerEntity once the matching permission is granted. They come back through
 * onActivityResult, pass through the common model's uploadImages, and only then join
 * selectedImages and the horizontal image adapter. Taps and deletes from the adapter all go
 * through handlePhotoEvent, which turns adapter positions into list indices. A successful submit
 * sets RESULT_OK and finishes, and the list screen then reloads.
 */
package com.renbevo.moduleintegration.ui.activity.zero

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.ImagePickerDelAdapter
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.viewmodel.ZeroMarkApplyModel
import kotlinx.android.synthetic.main.activity_zero_mark_apply.*

/**
 * 0分申诉
 */
class ZeroMarkApplyActivity : BaseActivity<ZeroMarkApplyModel>() {
    var photoEntity: PhotoInterListenerEntity? = null
    var imageAdapter: ImagePickerGridNoteAdapter? = null

    companion object {
        /**
         * Request code that the list screen passes to launch and matches in its onActivityResult
         * to reload.
         */
        const val REQUEST_CODE = 18

        /**
         * Passes the record id and the zero date as extras keyed zeroScoreId and select_date; the
         * caller picks the request code.
         */
        fun launch(context: Context, zeroScoreId: String?, selectDate: String?, code: Int) {
            ActivityStarter.startActivityForResult(
                    context,
                    ZeroMarkApplyActivity::class.java,
                    code,
                    Pair("zeroScoreId", zeroScoreId),
                    Pair("select_date", selectDate)
            )
        }
    }

    /**
     * 图片点击事件总入口
     * @param type 1 点击图片，2 删除图片
     */
    private fun handlePhotoEvent(type: Int, position: Int) {
        // Type 1 with position -1 opens the source chooser. Other positions map to selectedImages
        // indices with an offset of one unless the list already holds 30 images. With 5 images,
        // position 3 is index 2; with 30 images, position 3 is index 3. Deletes use the same
        // mapping.
        when (type) {
            1 -> {
                when (position) {
                    //添加图片
                    -1 -> showPhotoChooser()
                    //编辑图片
                    else -> {
                        when (viewModel?.selectedImages?.size == 30) {
                            true -> {
                                viewModel?.selectedImages?.forEach { it.path = it.url }
                                photoEntity?.showReviewDel(mActivity, viewModel?.selectedImages!!, position)
                            }
                            else -> {
                                // With fewer than 30 images, a null or empty list opens no
                                // preview.
                                if (viewModel?.selectedImages != null && viewModel?.selectedImages!!.size > 0) {
                                    viewModel?.selectedImages?.forEach { it.path = it.url }
                                    photoEntity?.showReviewDel(mActivity, viewModel?.selectedImages!!, position - 1)
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                when (viewModel?.selectedImages?.size == 30) {
                    true -> {
                        viewModel?.selectedImages?.removeAt(position)
                    }
                    else -> {
                        viewModel?.selectedImages?.removeAt(position - 1)
                    }
                }
                // After a removal, the adapter is reset with the same list and the limit of 30 so
                // that its tiles match selectedImages.
                imageAdapter?.setData(mActivity, viewModel?.selectedImages, 30)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zero_mark_apply
    }

    override fun createViewModel(): ZeroMarkApplyModel? {
        return ZeroMarkApplyModel()
    }

    override fun initInfo() {
        super.initInfo()

        // One entity serves both camera and gallery picks, with cropping off and compression on.
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)


        tvZeroDate.text = "0分日期：${StringUtls.getFitString(viewModel?.selectDate)}"
        imageAdapter = ImagePickerDelAdapter(mActivity, viewModel?.selectedImages, 30)
        rvAnnexPicture.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rvAnnexPicture.adapter = imageAdapter
    }

    override fun initListener() {
        super.initListener()
        imageAdapter?.setListener(object : ImagePickerGridNoteAdapter.ItemActionListener {
            override fun onDelete(pos: Int) {
                handlePhotoEvent(2, pos)
            }

            override fun onItemClick(view: View?, pos: Int) {
                handlePhotoEvent(1, pos)
            }
        })

        tvRefundCommit.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            val tvRefundEdit = etZeroAppealContent.text.trim().toString()
            // The emptiness check uses trimmed text, so a reason made only of spaces is refused
            // with a toast, but the untrimmed text is what gets submitted.
            when {
                tvRefundEdit.isEmpty() -> Toast.makeText(this, "请填写申诉原因，该字段为必填字段", Toast.LENGTH_SHORT).show()
                else -> viewModel?.submitAppeal(etZeroAppealContent.text.toString()) {
                    // RESULT_OK here returns control to the list screen's onActivityResult.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }

        etZeroAppealContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The counter shows the current length against 300; for example, 42 characters
                    // shows 42/300.
                    tvBottomTips.text = "${it.length}/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    private fun showPhotoChooser() {
        SelectListDialog<PhotoResult>(this).apply {
            // Item 0 is the camera and needs CAMERA, and any other item is the gallery and needs
            // READ_EXTERNAL_STORAGE. If the permission is denied, the choice has no effect.
            itemClickListener = { pos, item ->
                when (pos) {
                    0 -> {
                        val permissons = arrayOf(Manifest.permission.CAMERA)
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(this@ZeroMarkApplyActivity, permissons) {
                            if (it) {
                                photoEntity?.takePhoto(this@ZeroMarkApplyActivity)
                            }
                        }
                    }
                    else -> {
                        val permissons = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(this@ZeroMarkApplyActivity, permissons) {
                            if (it) {
                                // A gallery pick is capped at the room left under 30; for example,
                                // with 12 images selected, 18 more are allowed.
                                photoEntity?.choosePhoto(this@ZeroMarkApplyActivity, 30 - StringUtls.stringToInt(viewModel?.selectedImages?.size.toString()))
                            }
                        }
                    }
                }
            }
        }.setData(arrayListOf(PhotoResult("拍照"), PhotoResult("相册")), -1).bindObservable(dialogGroup).show()
    }

    /**
     * 图片/文件 选择回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to the entity, which reports picked images through onEnd;
        // onReviewBack, onError and onStart are left empty here.
        photoEntity?.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {
            /**
             * 选择后的返回队列
             */
            override fun onEnd(list: ArrayList<*>?) {
                // A null or empty pick adds nothing and starts no upload.
                if (list != null && list.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    viewModel?.commonViewModel?.uploadImages(list as ArrayList<ImageItem>) {
                        // Images join selectedImages only inside the uploadImages callback, after
                        // the upload step, so the adapter never shows images that have not gone
                        // through it.
                        viewModel?.selectedImages?.addAll(list)
                        LogUtil.e("fff", "list=${list}")
                        imageAdapter?.setData(mActivity, viewModel?.selectedImages, 30)
                    }
                }
            }

            override fun onReviewBack(list: ArrayList<*>?) {

            }

            /**
             * 开始失败回调
             */
            override fun onError() {}

            /**
             * 开始选择时的回调
             */
            override fun onStart() {}
        })
    }
}
