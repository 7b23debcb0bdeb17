/*
 * Shows a subscription order's annex groups in a vertical list and lets the user preview, add and
 * delete their images. The view model's itemChangeListener sends each tap by a type code to a
 * preview, an add-or-preview, or a delete. Adding first stores the tapped group in currentBean.
 * choosePhoto then asks for camera or storage permission and starts the photo listener.
 * onActivityResult passes the result to setPhotoResult, which uploads the images and inserts them
 * into currentBean's list. The list appears only once a caller invokes listCallback with an
 * OrderAnnexListBean, and initView must run before that because it assigns the callback.
 */
package com.example.modulemyorder.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.AnnexAdapter
import com.example.modulemyorder.model.result.OrderAnnexListBean
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.viewmodel.SubscriptionAnnexViewModel
import com.example.modulemyorder.ui.activity.EditAnnexActivity
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import kotlinx.android.synthetic.main.ord_fragment_subsciption_annex.*

class SubscriptAnnexFragment : ViewPagerChildBaseFragment<SubscriptionAnnexViewModel>() {

    // Stays null until listCallback runs, so every use goes through a safe call.
    var adapter: AnnexAdapter? = null
    // Created in initView. choosePhoto and setPhotoResult do nothing with photos while it is null.
    var photoListener: PhotoInterListenerEntity? = null
    var listCallback: ((bean: OrderAnnexListBean) -> Unit)? = null
    // The annex group whose add cell was tapped last, and the group that uploaded images are added
    // to.
    var currentBean: SubscriptFormAnnexBean? = null
    var allChecked = false

    override fun canLoading(): Boolean = TODO("Not yet implemented")

    override fun fristLoading() {
        initView()
    }

    override fun refreshLoading() {
        initView()
    }

    // Type 0 opens a preview, type 1 adds or previews, and type 2 deletes. For types 1 and 2, pos
    // is an adapter position, not an image index.
    override fun createViewModel() = SubscriptionAnnexViewModel().apply {
        itemChangeListener = { type, pos, child ->
            LogUtil.e(
                "fff",
                "type = " + type + "pos=" + pos + "child=" + child
            )
            when (type) {
                0 -> {
                    if (null != child.selList && child.selList.size > 0) {
                        child.selList.forEach { it.path = it.url }
                        photoListener?.showReviewDel(
                            mActivity,
                            child.selList,
                            pos
                        )
                    }
                }
                // A group holding 30 images, the album limit, has no add cell, so pos maps
                // straight to an image. Below 30, the add cell takes position 0 and each image
                // sits one place later. For example, with 5 images, pos 3 previews image 2.
                1 -> {
                    // pos == -1 是添加项
                    if (pos == -1) {
                        currentBean = child
                        choosePhoto(child)
                    } else {
                        if (child.selList.size == 30) {
                            child.selList.forEach { it.path = it.url }
                            photoListener?.showReviewDel(
                                mActivity,
                                child.selList,
                                pos
                            )
                        } else {
                            child.selList.forEach { it.path = it.url }
                            photoListener?.showReviewDel(
                                mActivity,
                                child.selList,
                                pos - 1
                            )
                        }
                    }
                }
                // Uses the same offset as type 1, so with fewer than 30 images, pos 1 removes
                // image 0.
                2 -> {
                    if (child.selList.size == 30) {
                        child.selList.removeAt(pos)
                    } else {
                        child.selList.removeAt(pos - 1)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun initView() {


        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        // This only stores the callback. The adapter and layout manager are built, and the annexes
        // loaded, each time a caller invokes it.
        listCallback = {
            adapter = AnnexAdapter(
                mActivity!!,
                viewModel?.subscriptAnnexList,
                { item ->
                    LogUtil.e("fff", "点击了item" + item)
                },
                { item -> //设置图片发生变化
                    viewModel?.annexBackupList!!.forEach { v ->
                        v.changeStatus(
                            !allChecked
                        )
                    }
                    // Request code 291 matches the branch in onActivityResult. Before the launch,
                    // each backup entry gets changeStatus(!allChecked), which is true while
                    // allChecked is false.
                    EditAnnexActivity.launch(
                        mActivity!!,
                        291,
                        viewModel?.annexBackupList,
                        item.businessId
                    )
                })
            rvCustomerInfo.layoutManager = LinearLayoutManager(mActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter?.modifyEnabled = false
            rvCustomerInfo.adapter = adapter
            viewModel?.loadOrderAnnexes(it)
            adapter?.notifyDataSetChanged()
        }

    }

    // Position 0 of the dialog asks for the camera permission and takes a photo. Any other
    // position asks for storage read permission and opens the album. Each action runs only if its
    // permission is granted.
    private fun choosePhoto(bean: SubscriptFormAnnexBean?) {
        activity?.run {
            val dialog = SelectListDialog<PhotoResult>(this)
            dialog.itemClickListener = { position, _ ->
                if (position == 0) {
                    PermissionHelper.requestPermissionsWithForwarding(
                        this@SubscriptAnnexFragment,
                        arrayOf(Manifest.permission.CAMERA)
                    ) { granted -> if (granted) photoListener?.takePhoto(this@SubscriptAnnexFragment) }
                } else {
                    PermissionHelper.requestPermissionsWithForwarding(
                        this@SubscriptAnnexFragment,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) { granted ->
                        if (granted) {
                            if (photoListener != null) {
                                // The album limit is 30 minus the images already held. For
                                // example, 4 held allows 26 more.
                                photoListener!!.choosePhoto(this@SubscriptAnnexFragment,
                                    30 - StringUtls.stringToInt(bean?.selList?.size.toString()))
                            }
                        }
                    }
                }
            }
            val list = arrayListOf(
                PhotoResult("拍照"),
                PhotoResult("相册")
            )
            dialog.setData(list, -1).bindObservable(dialogGroup).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. A 291 result needs no work here, and any other code
        // is treated as a photo result.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                291 -> {
                }
                else -> {
                    setPhotoResult(requestCode, resultCode, data)
                }
            }
        }
    }

    // The photo listener turns the activity result into a list and reports it through onEnd.
    private fun setPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (photoListener != null) {
            photoListener!!.onActivityResult(
                mActivity,
                requestCode,
                resultCode,
                data,
                object : onPhotoNext {
                    override fun onStart() {}
                    override fun onEnd(list: ArrayList<*>?) {
                        // A null or empty selection stops here, so nothing is uploaded and the
                        // list is left unchanged.
                        if (null == list || list.isEmpty()) {
                            return
                        }
                        LogUtil.e("fff", "list" + list + "===" + list[0])
                        // The callback runs after the upload. It marks each image as deletable,
                        // stamps it with the current date, and inserts the batch at index 0 of
                        // currentBean's list, so the newest images come first. If currentBean is
                        // null, the images are not added to any group.
                        viewModel?.commonViewModel?.uploadImages(list as ArrayList<ImageItem>)
                        {
                            for (img in list) {
                                img.isDelete = true
                                img.date = DateUtils.getNowDate()
                            }
                            currentBean?.selList?.addAll(0, list)
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onError() {}
                    override fun onReviewBack(list: ArrayList<*>?) {

                    }
                })
        }
    }

    override fun getLayoutRes() = R.layout.ord_fragment_subsciption_annex

}
