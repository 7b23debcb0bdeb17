/*
 * Fills the share card views held by the view model with the task leader's contact details and the
 * article's promotion name, then runs onRendered. When a task leader user is present, the name and
 * phone are shown, WeChat appears only when it is non-empty, and the mini display code image is
 * decoded from the model's base64 programCode; otherwise all four views are hidden. Every view
 * lookup is null-safe, so a missing view or a null model view skips that step.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardRenderAction(private val taskLeader: TaskLeaderResult?, private val model: BuildingBaPingArtifactViewModel, private val articleDetails: ArticleDetailsResult, private val onRendered: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (null != taskLeader?.taskLeaderUserResp) {
            model.view?.findViewById<TextView>(R.id.tvShareUserName)?.text =
                StringUtls.getFitString(taskLeader.taskLeaderUserResp?.userName)
            model.view?.findViewById<TextView>(R.id.tvSharePhone)?.text =
                StringUtls.getFitString(taskLeader.taskLeaderUserResp?.phone)
            model.view?.findViewById<TextView>(R.id.tvShareUserName)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhone)?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the WeChat view's space, so the layout is the same
            // either way.
            if (StringUtls.isNotEmpty(taskLeader.taskLeaderUserResp?.wechat)) {
                model.view?.findViewById<TextView>(R.id.tvShareWeChat)?.visibility =
                    View.VISIBLE
                model.view?.findViewById<TextView>(R.id.tvShareWeChat)?.text =
                    StringUtls.getFitString(taskLeader.taskLeaderUserResp?.wechat)
            } else {
                model.view?.findViewById<TextView>(R.id.tvShareWeChat)?.visibility =
                    View.INVISIBLE
            }

            // The bitmap is set, but the view's visibility is not, so it keeps whatever state it
            // already had.
            model.view?.also {
                it.findViewById<ImageView>(R.id.ivMiniDisplayCode)?.setImageBitmap(PictureUtil.base64ToBitmap(model.programCode))
            }
        } else {
            // No task leader user: the contact fields and the code image are hidden, but their
            // earlier text and bitmap are left in place.
            model.view?.findViewById<TextView>(R.id.tvShareUserName)?.visibility = View.INVISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhone)?.visibility = View.INVISIBLE
            model.view?.findViewById<TextView>(R.id.tvShareWeChat)?.visibility = View.INVISIBLE
            model.view?.findViewById<ImageView>(R.id.ivMiniDisplayCode)?.visibility = View.INVISIBLE
        }

        // Set in both branches, since it depends only on the article details.
        model.view?.findViewById<TextView>(R.id.tvItemHomeUserPosition)?.text = StringUtls.getFitString(articleDetails.promotionName)

        // Runs only after every view update above, so the callback sees the finished card.
        onRendered.invoke()
    }
}
