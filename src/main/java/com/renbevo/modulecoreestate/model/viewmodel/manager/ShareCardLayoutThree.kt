/*
 * Fills the third share-card layout in viewModel.view with the task leader's name and phone, the
 * article's detailed address and the mini code decoded from base64, then calls callback. Unlike
 * the other two layouts it sets no WeChat line and no promotion name. Missing leader data hides
 * the name, phone and code views but leaves the location row as it was.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardLayoutThree(
    private val taskLeaderResult: TaskLeaderResult?,
    private val viewModel: ManagerBaPingArtifactViewModel,
    private val articleDetails: ArticleDetailsResult,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (taskLeaderResult?.taskLeaderUserResp != null) {
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.text =
                StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.userName)
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.text =
                StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.phone)
            // Only a null address hides the row, and GONE collapses its space. An empty address
            // still shows the row with blank text.
            if (articleDetails.detailedAddress == null) {
                viewModel.view?.findViewById<LinearLayout>(R.id.llShareLocationThree)?.visibility =
                   View.GONE
            } else {
                viewModel.view?.findViewById<TextView>(R.id.tvShareLocationThree)?.text =
                    articleDetails.detailedAddress
                viewModel.view?.findViewById<LinearLayout>(R.id.llShareLocationThree)?.visibility =
                    View.VISIBLE
            }
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.visibility =
                View.VISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.visibility =
                View.VISIBLE
            // The decoded bitmap goes into a CircleImageBorderView, so the lookup uses that type
            // rather than ImageView.
            viewModel.view?.let {
                val ivMiniDisplayCode =
                    it.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeThree)
                ivMiniDisplayCode?.setImageBitmap(PictureUtil.base64ToBitmap(viewModel.miniCode))
            }
        } else {
            // These views are hidden with INVISIBLE, so the card keeps its size when leader data
            // is missing.
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeThree)
                ?.visibility = View.INVISIBLE
        }
        // callback runs last, after every update above, whichever branch was taken.
        callback()
    }
}
