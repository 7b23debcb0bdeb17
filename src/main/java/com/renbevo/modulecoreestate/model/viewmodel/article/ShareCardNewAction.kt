/*
 * Fills the "New" style share card inside the view model's current view from the article details
 * and optional task-leader data, then calls onDone. The class is a () -> Unit, so callers run it
 * by invoking the instance. It first resizes the card root to the preview aspect ratio and applies
 * the article's colors. It then writes the building name and either fills the contact fields and
 * mini code image or hides the user-info block. Every lookup goes through model.view, so each step
 * does nothing while no view is attached.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.utils.StringColorUtil
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ShareCardNewAction(
    private val model: BuildingBaPingArtifactViewModel,
    private val articleDetails: ArticleDetailsResult,
    private val taskLeaderResult: TaskLeaderResult?,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        model.view?.apply {
            // scale the card root height to the preview's aspect ratio
            if (articleDetails.previewHeight != null && articleDetails.previewWidth != null) {
                // The height is preview height divided by preview width, times the view's width.
                // For example, 800 / 400 gives 2, so a view 540 wide gets a root height of 1080.
                // This step is skipped when either preview dimension is null.
                val dimensionRatio = articleDetails.previewHeight!! / articleDetails.previewWidth!!
                val height = dimensionRatio * width
                findViewById<RelativeLayout>(R.id.llShareRootNew).layoutParams?.apply {
                    this.height = height.toInt()
                }
            }
        }
        try {
            // Both colors are parsed before either is applied. If either parse throws, no icon
            // tint or text color is set, the failure is only logged, and filling the card
            // continues.
            val backColor = StringColorUtil.parseColor(articleDetails.iconColor)
            val fontColor = StringColorUtil.parseColor(articleDetails.headTailFontColor)
            model.view?.findViewById<ImageView>(R.id.ivBaPingBuildingIcon)?.drawable?.apply {
                // SRC_ATOP keeps the icon's shape and paints backColor over its opaque pixels.
                setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP)
            }
            model.view?.findViewById<TextView>(R.id.tvBuildingNameNew)?.setTextColor(fontColor)
            model.view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.setTextColor(fontColor)
            model.view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.setTextColor(fontColor)
            model.view?.findViewById<TextView>(R.id.tvShareLocationNew)?.setTextColor(fontColor)
            model.view?.findViewById<TextView>(R.id.tvQRCodeHint)?.setTextColor(fontColor)
        } catch (e: Exception) {
            LogUtil.e("fff", "message=${e.message}")
        }
        model.view?.findViewById<TextView>(R.id.tvBuildingNameNew)
            ?.apply { text = articleDetails.housesName }
        // The name, phone and location texts, and their visibility, are set only in this branch,
        // when a leader user is present.
        if (taskLeaderResult?.taskLeaderUserResp != null) {
            model.view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.apply {
                text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.userName)
            }
            model.view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.apply {
                text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.phone)
            }
            model.view?.findViewById<TextView>(R.id.tvShareLocationNew)?.apply {
                text = articleDetails.detailedAddress
            }
            model.view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvShareLocationNew)?.visibility = View.VISIBLE
            model.view?.apply {
                // The mini code image is decoded from the model's base64 programCode and is set
                // only when leader data exists.
                findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeNew)
                    ?.apply { setImageBitmap(PictureUtil.base64ToBitmap(model.programCode)) }
            }
        } else {
            // INVISIBLE hides the whole user-info block but keeps its space in the layout.
            model.view?.findViewById<LinearLayout>(R.id.llBaPingUserInfo)?.visibility =
                View.INVISIBLE
        }
        // This runs after the view updates of both branches.
        onDone()
    }
}
