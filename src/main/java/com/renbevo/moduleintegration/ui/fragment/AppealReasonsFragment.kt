/*
 * Shows an appeal's reason text and its attached pictures as one page of a pager. fristLoading
 * runs setupViews, which builds the horizontal picture list and ends by calling refreshLoading.
 * refreshLoading only stores detailCallback, and nothing in this class calls it. When a holder of
 * the fragment invokes detailCallback with an AppealDetailsResult, the reason text is set, the
 * view model's images list is cleared and refilled from the annex data, and the adapter is given
 * that list again.
 */
package com.renbevo.moduleintegration.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.result.AppealDetailsResult
import com.renbevo.moduleintegration.model.viewmodel.AppealReasonsModel
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils

/**
 * @description 上诉原因
 */
class AppealReasonsFragment : ViewPagerChildBaseFragment<AppealReasonsModel>() {
    /**
     * Null until setupViews runs, so if the callback runs earlier its safe call skips the adapter
     * refresh.
     */
    var imageAdapter: ImageUploadAdapter? = null
    override fun getLayoutRes(): Int = R.layout.integration_fragment_appeal_reasons

    override fun createViewModel(): AppealReasonsModel? {
        return AppealReasonsModel()
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        setupViews()
    }

    private fun setupViews() {
        photoListener =
            PhotoInterListenerEntity().initCrop(false).initCompression(true)
        imageAdapter =
            ImageUploadAdapter(mActivity, viewModel?.images, false, 30)
        view!!.findViewById<RecyclerView>(R.id.rvAnnexPicture)
            .layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvAnnexPicture).adapter =
            imageAdapter
        imageAdapter?.setListener(object :
            ImageUploadAdapter.ImageUploadActionListener {
            override fun onItemClick(view: View?, position: Int) {
                // Copies each image's url into its path before opening the preview at the tapped
                // position; a null or empty list opens nothing.
                if (viewModel?.images != null) {
                    if (viewModel?.images!!.size > 0) {
                        viewModel?.images?.forEach {
                            it.path = it.url
                        }
                        photoListener?.showReviewDel(
                            mActivity,
                            viewModel?.images!!,
                            position
                        )
                    }
                }
            }

            override fun onDelete(position: Int) {}

        })

        refreshLoading()
    }

    override fun refreshLoading() {
        // view!! throws if this callback runs before the fragment's view exists or after it is
        // gone, so callers must invoke it while the view is alive.
        detailCallback = { details ->
            view!!.findViewById<TextView>(R.id.tvAppealReasons).text =
                StringUtls.getFitString(
                    details.appealReason.appealReason
                )
            val list =
                ChannelJsonUtils.getStringImageItemList(details.appealReason.appealAnnex)
            viewModel?.images?.clear()
            viewModel?.images?.addAll(list)
            imageAdapter?.setData(mActivity, viewModel?.images, false, 30)
            if (viewModel?.images != null) {
                // An annex yielding two items makes the list VISIBLE and zero items hides it with
                // GONE; a null images list leaves the visibility as it was.
                if (viewModel?.images!!.size > 0) {
                    view!!.findViewById<RecyclerView>(R.id.rvAnnexPicture).visibility =
                        View.VISIBLE
                } else {
                    view!!.findViewById<RecyclerView>(R.id.rvAnnexPicture).visibility =
                        View.GONE
                }
            }
        }
    }

    var photoListener: PhotoInterListenerEntity? = null
    var detailCallback: ((AppealDetailsResult) -> Unit)? = null
}
