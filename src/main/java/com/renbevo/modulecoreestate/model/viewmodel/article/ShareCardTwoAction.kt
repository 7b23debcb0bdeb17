/*
 * Fills the "Two" style share card in the view model's view from optional task-leader data and the
 * article's promotion name, then calls onDone. When a leader user is present, it writes the name,
 * a labelled phone line, an optional labelled WeChat line and the mini code bitmap. Otherwise it
 * hides all of these views. The promotion name is written afterwards in either case. Each step
 * does nothing while model.view is null.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardTwoAction(
    private val taskLeaderResult: TaskLeaderResult?,
    private val model: BuildingBaPingArtifactViewModel,
    private val articleDetails: ArticleDetailsResult,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (taskLeaderResult?.taskLeaderUserResp != null) {
            model.view?.findViewById<TextView>(R.id.tvShareUserNameTwo)
                ?.apply { text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.userName) }
            // The phone line is a fixed label followed by the fitted phone value.
            model.view?.findViewById<TextView>(R.id.tvSharePhoneTwo)
                ?.apply { text = "手机：" + StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.phone) }
            model.view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.visibility = View.VISIBLE
            // The WeChat line is shown only for a non-empty value. Otherwise it is hidden with
            // INVISIBLE, so its slot stays reserved.
            if (StringUtls.isNotEmpty(taskLeaderResult.taskLeaderUserResp?.wechat)) {
                model.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.visibility =
                    View.VISIBLE
                model.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)
                    ?.apply { text = "微信：" + StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.wechat) }
            } else {
                model.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.visibility =
                    View.INVISIBLE
            }
            // The bitmap is decoded from the model's base64 programCode and is set only when a
            // leader user exists.
            model.view?.apply {
                findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeTwo)
                    ?.apply { setImageBitmap(PictureUtil.base64ToBitmap(model.programCode)) }
            }

        } else {
            // Without a leader user, the name, phone, WeChat and code views are all hidden but
            // keep their space.
            model.view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.visibility = View.INVISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.visibility = View.INVISIBLE
            model.view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.visibility = View.INVISIBLE
            model.view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeTwo)?.visibility =
                View.INVISIBLE
        }
        // This sits outside the leader check, so the promotion text is written whether or not
        // leader data exists. Its visibility is not changed here.
        model.view?.apply {
            findViewById<TextView>(R.id.tvItemHomeUserPositionTwo)
                ?.apply { text = StringUtls.getFitString(articleDetails.promotionName) }
        }
        // This is called last, after the promotion name has been set.
        onDone()

    }
}
