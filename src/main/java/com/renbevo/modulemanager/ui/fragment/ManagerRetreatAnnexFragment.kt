/*
 * Shows the attachment images of a retreat in a horizontal list and opens a preview when one is
 * tapped. On first load it builds a photo helper with cropping off and compression on, then runs
 * initData. Refresh runs initData too, and it rebuilds the adapter and the input listener, so both
 * need the inflated view. Callers pass text through the input listener, which stores it with
 * setBackSuggest and redraws the list.
 */
package com.renbevo.modulemanager.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.viewmodel.BackSuggestModel
import kotlinx.android.synthetic.main.manager_fragment_retreat_annex.*

/**
 * 退订-附件页面
 */
class ManagerRetreatAnnexFragment : ViewPagerChildBaseFragment<BackSuggestModel>() {

    private var imageAdapter: ImageUploadAdapter? = null

    //图片工具类
    private var photoEntity: PhotoInterListenerEntity? = null
    private var inputListener: ((String) -> Unit?)? = null

    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = true

    override fun canLoading(): Boolean {
        TODO("Not yet implemented")
    }

    override fun createViewModel(): BackSuggestModel? = BackSuggestModel()

    override fun getLayoutRes(): Int = R.layout.manager_fragment_retreat_annex

    override fun fristLoading() {
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        initData()
    }

    fun initData() {
        // A new adapter over the view model's selList is made on every load, replacing any adapter
        // given through setAdapter.
        imageAdapter = ImageUploadAdapter(mActivity, viewModel?.selList, false, 30)
        rvSuggestPicture.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvSuggestPicture.adapter = imageAdapter
        // Assigned on every load, so a listener given through setInputListener before then is
        // overwritten.
        inputListener = {
            viewModel?.setBackSuggest(it)
            imageAdapter!!.notifyDataSetChanged()
        }
        imageAdapter!!.setListener(object : ImageUploadAdapter.ImageUploadActionListener {
            override fun onItemClick(view: View?, position: Int) {
                // A tap on an empty or missing list opens nothing.
                if (viewModel?.selList != null && viewModel?.selList!!.size > 0) {
                    // Each entry gets its url copied into path before the whole list and the
                    // tapped position go to showReviewDel.
                    viewModel?.selList?.forEach {
                        it.path = it.url
                    }
                    photoEntity?.showReviewDel(mActivity, viewModel?.selList!!, position)
                }
            }

            override fun onDelete(position: Int) {

            }
        })

    }

    override fun refreshLoading() {
        initData()
    }

    fun setInputListener(value: ((String) -> Unit?)?) {
        inputListener = value
    }

    fun getInputListener(): ((String) -> Unit?)? {
        return inputListener
    }

    fun getAdapter(): ImageUploadAdapter? {
        return imageAdapter
    }

    fun setAdapter(adapter: ImageUploadAdapter?) {
        imageAdapter = adapter
    }

    fun getPhotoEntity(): PhotoInterListenerEntity? {
        return photoEntity
    }

    fun setPhotoEntity(entity: PhotoInterListenerEntity?) {
        photoEntity = entity
    }

}
