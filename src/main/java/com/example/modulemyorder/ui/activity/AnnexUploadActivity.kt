/*
 * Shows a list of annex items where the user can attach photos and pick a later date for supplying
 * an annex, then validates and submits them. initInfo builds an adapter over the view model's
 * annexList and loads the task order. Taps come back through the view model's chooseNextListener:
 * type 2 opens a date picker, and type 3 deletes, previews or adds pictures. Adding pictures goes
 * from the camera/album dialog through a permission request and photoListener to onActivityResult,
 * which uploads the images. They are then appended to the item held in postChooseInterface, so
 * that field links the tap to the later result.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.format.DateFormat
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.AnnexUploadAdapter
import com.example.modulemyorder.model.result.initsubsript.AnnexPostPhotoChooseInterface
import com.example.modulemyorder.model.viewmodel.AnnexUploadModel
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.activity_annex_upload.*

@Route(path = "/modulemyorder/ui/activity/AnnexUploadActivity")
class AnnexUploadActivity : BaseActivity<AnnexUploadModel>() {



    // Created in initInfo; until then every photoListener?. call is skipped.
    var photoListener: PhotoInterListenerEntity? = null

    // Assigned in the type-3 branch before showPhotoDialog can run, so handlePhotoResult appends
    // the uploaded images to the item that was tapped.
    var postChooseInterface: AnnexPostPhotoChooseInterface? = null

    // Passed to the date picker as its display types; filled with 0, 1 and 2 in the type-2 branch.
    var options: MutableList<Int>? = mutableListOf()

    var adapter: AnnexUploadAdapter? = null

    /**
     * 显示拍照/相册选择弹窗
     */
    private fun showPhotoDialog(appci: AnnexPostPhotoChooseInterface?) {
        // Option index 0 (拍照) goes to the camera, and any other index goes to the album.
        val dialog = SelectListDialog<PhotoResult>(this)
        dialog.itemClickListener = { position, child ->
            if (position == 0) {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(
                    this,
                    arrayOf(Manifest.permission.CAMERA)
                ) { isGranted ->
                    if (isGranted)
                        // Runs only after the permission callback reports the grant; a denial does
                        // nothing.
                        photoListener?.takePhoto(this)
                }

            } else {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) { isGranted ->
                    if (isGranted)
                        // The album limit is 30 minus the pictures already selected, so with 12
                        // selected up to 18 more can be chosen.
                        photoListener?.choosePhoto(
                            this,
                            30 - StringUtls.stringToInt(
                                appci?.selList?.size.toString()
                            )
                        )
                }
            }
        }
        dialog.setData(
            arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册")
            ),
            -1

        )
            .bindObservable(dialogGroup)
            .show()
    }

    private fun refreshItem(dei: DEditInterface) {
        // indexOf matches by equals; an item no longer in annexList gives -1, and no row is
        // refreshed.
        val index = viewModel!!.annexList.indexOf(dei)
        if (index != -1) {
            adapter?.notifyItemChanged(index)
        }
    }

    /**
     * 处理图片选择回调
     */
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every activity result is forwarded here, and photoListener decides whether it belongs to
        // a photo request; only onEnd acts on the outcome.
        photoListener?.onActivityResult(
            mActivity,
            requestCode,
            resultCode,
            intent,
            object : onPhotoNext {
                override fun onStart() {
                }

                override fun onError() {
                }

                override fun onEnd(imgs: ArrayList<*>?) {
                    // A cancelled or empty pick ends here, with no upload and no list change.
                    if (imgs == null || imgs.isEmpty()) return
                    //拍照或者相册选择完成
                    val mPhotoList = imgs as ArrayList<ImageItem>
                    // Images join selList only inside the upload callback, so the list shows them
                    // only after uploadImages calls back.
                    viewModel?.commonViewModel?.uploadImages(mPhotoList) {
                        postChooseInterface?.selList?.addAll(mPhotoList)
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onReviewBack(imgs: ArrayList<*>?) {
                }

            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so the base activity sees the result first.
        handlePhotoResult(requestCode, resultCode, data)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_annex_upload
    }

    override fun createViewModel(): AnnexUploadModel? {
        return AnnexUploadModel().apply {
            // chooseType 2 handles the later-annex date and 3 handles the picture grid; any other
            // type is ignored.
            chooseNextListener = { chooseType, position, data ->
                when (chooseType) {
                    //后续补附件的选择
                    2 -> {
                        if (data is AnnexPostPhotoChooseInterface) {
                            options?.add(0)
                            options?.add(1)
                            options?.add(2)
                            // Only dates from 1 to 30 days after today can be chosen; mActivity!!
                            // throws if the activity reference is null.
                            CardDatePickerDialog.builder(mActivity!!)
                                .setTitle("请选择后补附件日期")
                                .setMinTime(DateUtils.getAfterTodyDay(1).toLong())
                                .setMaxTime(DateUtils.getAfterTodyDay(30).toLong())
                                .setDisplayType(options)
                                .setOnChoose { tim: Long ->
                                    data.showStr = DateFormat.format("yyyy-MM-dd", tim).toString()
                                    // Only the row of the edited item is redrawn after showStr is
                                    // set to a yyyy-MM-dd string.
                                    refreshItem(data)
                                }
                                .setWrapSelectorWheel(false)
                                .build()
                                .show()
                        }
                    }
                    //多图选择
                    3 -> {
                        if (data is AnnexPostPhotoChooseInterface) {
                            //记录当前操作的附件项
                            postChooseInterface = data
                            // operateType 2 means delete. While a footer is shown, adapter
                            // position 3 maps to selList index 2; when full, the positions match
                            // directly.
                            if (data.operateType == 2) {
                                //删除图片
                                //删除图片的时候，是否存在footer视图
                                if (data.isFill()) {
                                    //没有footer视图，删除不需要-1
                                    data.selList.removeAt(
                                        position
                                    )
                                } else
                                //删除原始位置为position-1
                                    data.selList.removeAt(position - 1)
                                // A full refresh is used because the item count in the row
                                // changed.
                                adapter?.notifyDataSetChanged()
                            } else {
                                // Position -1 is the footer cell, which opens the add-picture
                                // dialog.
                                if (position == -1) {//点击footer视图
                                    //显示上传图片选项
                                    showPhotoDialog(data)
                                } else {
                                    //查看图片，确保Path可以获取存储
                                    //赋值Path
                                    if (data.isFill()) {//没有footer视图，点击的position传递进去即可
                                        // The preview reads path, so each picture's url is copied
                                        // into it first.
                                        data.selList.forEach {
                                            it.path = it?.url
                                        }
                                        photoListener?.showReviewDel(
                                            mActivity,
                                            data.selList,
                                            position
                                        )
                                    } else {//点击查看大图时，由于存在footer位置差异，点击的position-1
                                        data.selList.forEach {
                                            it.path = it?.url
                                        }
                                        photoListener?.showReviewDel(
                                            mActivity,
                                            data.selList,
                                            position - 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // photoListener and the adapter are set up before the load starts, so the load callback has an
    // adapter to refresh; viewModel!! requires createViewModel to have returned a model.
    override fun initInfo() {
        super.initInfo()
        //创建图片操作实体类
        photoListener =
            PhotoInterListenerEntity().initCrop(false).initCompression(true)
        // The adapter shares the annexList instance, so changes made by the view model appear
        // after a notify call.
        adapter = AnnexUploadAdapter(viewModel!!.annexList)
        rvAnnexUpload.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        //初始化显示列表
        rvAnnexUpload.adapter = adapter
        // The list is redrawn once the task order info has filled annexList.
        viewModel?.loadTaskOrderInfo{
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        tvSure.setOnClickListener {
            // The click goes on only when Utils.isFastDoubleClick() returns true; otherwise it is
            // dropped.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Submission runs only from the validation callback, and RESULT_OK plus finish only
            // from the submit callback, so a failed step leaves the screen open.
            viewModel?.validateAndNext {
                viewModel?.submitBackupAnnex{
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }
        }
    }
}
