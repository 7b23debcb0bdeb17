/*
 * Fills the second share-card layout in viewModel.view and then calls callback. It takes the same
 * branch as the first layout but uses its own view ids and a circular code image. Phone and WeChat
 * text carry the Chinese labels 手机： (phone) and 微信： (WeChat) ahead of the values. With no leader
 * data the name, phone, WeChat and code views are hidden, and the promotion name is written either
 * way.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardLayoutTwo(
    private val taskLeaderResult: TaskLeaderResult?,
    private val viewModel: ManagerBaPingArtifactViewModel,
    private val articleDetails: ArticleDetailsResult,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both a null taskLeaderResult and a null taskLeaderUserResp hide the contact views below.
        if (taskLeaderResult?.taskLeaderUserResp != null) {
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.text =
                StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.userName)
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.text =
                "手机：" + StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.phone)
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.visibility =
                View.VISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.visibility =
                View.VISIBLE
            // The check runs on the raw WeChat value, not the labeled text, so an empty WeChat
            // hides the row instead of showing a bare label.
            if (StringUtls.isNotEmpty(taskLeaderResult?.taskLeaderUserResp?.wechat)) {
                viewModel.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.visibility =
                    View.VISIBLE
                viewModel.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.text =
                    "微信：" + StringUtls.getFitString(taskLeaderResult?.taskLeaderUserResp?.wechat)
            } else {
                viewModel.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.visibility =
                    View.INVISIBLE
            }
            viewModel.view?.let {
                val ivMiniDisplayCode =
                    it.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeTwo)
                ivMiniDisplayCode?.setImageBitmap(PictureUtil.base64ToBitmap(viewModel.miniCode))
            }
        } else {
            viewModel.view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.visibility =
                View.INVISIBLE
            viewModel.view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeTwo)?.visibility =
                View.INVISIBLE
        }
        viewModel.view?.findViewById<TextView>(R.id.tvItemHomeUserPositionTwo)?.text =
            StringUtls.getFitString(articleDetails.promotionName)
        // This runs even when view is null, since each lookup above is null-safe.
        callback()
    }
}
