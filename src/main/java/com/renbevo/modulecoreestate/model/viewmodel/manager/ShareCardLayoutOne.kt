/*
 * Fills the first share-card layout inside viewModel.view from a task-leader response and article
 * details, then calls the supplied callback. With leader data it writes the name and phone, writes
 * WeChat text only when present, and decodes viewModel.miniCode from base64 into the code image.
 * Without leader data those views are hidden. The promotion name is written in both cases, so the
 * card's position line is refreshed before callback runs.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardLayoutOne(
    private val taskLeaderResult: TaskLeaderResult?,
    private val viewModel: ManagerBaPingArtifactViewModel,
    private val articleDetails: ArticleDetailsResult,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both a null taskLeaderResult and a null taskLeaderUserResp take the else branch.
        if (taskLeaderResult?.taskLeaderUserResp != null) {
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserName)?.text =
                StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.userName)
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhone)?.text =
                StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.phone)
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserName)?.visibility =
                View.VISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhone)?.visibility =
                View.VISIBLE
            // WeChat is shown only when isNotEmpty accepts the value. INVISIBLE, rather than GONE,
            // keeps the row's space so the layout does not shift.
            if (StringUtls.isNotEmpty(taskLeaderResult?.taskLeaderUserResp?.wechat)) {
                viewModel.view?.findViewById<TextView>(R.id.tvShareWeChat)?.visibility =
                    View.VISIBLE
                viewModel.view?.findViewById<TextView>(R.id.tvShareWeChat)?.text =
                    StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.wechat)
            } else {
                viewModel.view?.findViewById<TextView>(R.id.tvShareWeChat)?.visibility =
                    View.INVISIBLE
            }
            viewModel.view?.let {
                val ivMiniDisplayCode = it.findViewById<ImageView>(R.id.ivMiniDisplayCode)
                ivMiniDisplayCode?.setImageBitmap(PictureUtil.base64ToBitmap(viewModel.miniCode))
            }
        } else {
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserName)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhone)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvShareWeChat)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<ImageView>(R.id.ivMiniDisplayCode)?.visibility =
                View.INVISIBLE
        }
        viewModel.view?.findViewById<TextView>(R.id.tvItemHomeUserPosition)?.text =
            StringUtls.getFitString(articleDetails.promotionName)
        // Every view lookup is null-safe, so with no view attached nothing is written but the
        // callback still fires.
        callback()
    }
}
