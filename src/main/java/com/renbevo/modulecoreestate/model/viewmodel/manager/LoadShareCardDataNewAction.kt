/*
 * Finishes the newer share card after its background has loaded. It resizes the card root to the
 * preview's aspect ratio, applies colours from the article result, and writes the building, leader
 * and address text plus the mini code image. Every view is found through model.view; when that is
 * null each step is skipped, but the callback still runs at the end.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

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

class LoadShareCardDataNewAction(
    private val model: ManagerBaPingArtifactViewModel,
    private val result: ArticleDetailsResult,
    private val taskLeaderResult: TaskLeaderResult?,
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        model.view?.let { rootView ->
            if (result.previewHeight != null && result.previewWidth != null) {
                val height = result.previewHeight!!.toFloat()
                val width = result.previewWidth!!.toFloat()
                val scrennWidth = rootView.width
                // Keeps the preview's aspect ratio at the root view's width. For example, with
                // previewWidth 750, previewHeight 1334 and a 1080 px root, 1334 / 750 * 1080 =
                // 1920.96, which toInt truncates to 1920.
                val scrennLayoutHeight = height / width * scrennWidth
                // Only the height changes; the width stays as the layout file sets it.
                rootView.findViewById<RelativeLayout>(R.id.llShareRootNew)
                    .layoutParams?.let { layoutParams ->
                        layoutParams.height = scrennLayoutHeight.toInt()
                    }
            }
        }

        // Both colours are parsed before any view is touched, so if either parse throws, no tint
        // or text colour is applied. The exception is only logged, and the text filling below
        // still runs.
        try {
            val iconColor = StringColorUtil.parseColor(result.iconColor)
            val headTailFontColor = StringColorUtil.parseColor(result.headTailFontColor)
            model.view?.findViewById<ImageView>(R.id.ivBaPingBuildingIcon)?.drawable?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
            model.view?.findViewById<ImageView>(R.id.ivDingwei)?.drawable?.setColorFilter(headTailFontColor, PorterDuff.Mode.SRC_ATOP)
            model.view?.findViewById<ImageView>(R.id.ivPhone)?.drawable?.setColorFilter(headTailFontColor, PorterDuff.Mode.SRC_ATOP)
            model.view?.findViewById<TextView>(R.id.tvBuildingNameNew)?.setTextColor(headTailFontColor)
            model.view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.setTextColor(headTailFontColor)
            model.view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.setTextColor(headTailFontColor)
            model.view?.findViewById<TextView>(R.id.tvShareLocationNew)?.setTextColor(headTailFontColor)
            model.view?.findViewById<TextView>(R.id.tvQRCodeHint)?.setTextColor(headTailFontColor)

        } catch (e: Exception) {
            LogUtil.e("fff", "message=${e.message}")
        }
        model.view?.findViewById<TextView>(R.id.tvBuildingNameNew)?.text = result.housesName
        // Without leader user data, the whole user-info block becomes INVISIBLE, which keeps its
        // space in the card. The name, phone, address and mini code are then left unset.
        if (taskLeaderResult?.taskLeaderUserResp != null) {
            model.view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.userName)
            model.view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.text = StringUtls.getFitString(taskLeaderResult.taskLeaderUserResp?.phone)
            model.view?.findViewById<TextView>(R.id.tvShareLocationNew)?.text = result.detailedAddress

            model.view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.visibility = View.VISIBLE
            model.view?.findViewById<TextView>(R.id.tvShareLocationNew)?.visibility = View.VISIBLE
            // The mini code comes from the view model as a base64 string and is decoded into a
            // bitmap.
            model.view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeNew)?.setImageBitmap(PictureUtil.base64ToBitmap(model.miniCode))
        } else {
            model.view?.findViewById<LinearLayout>(R.id.llBaPingUserInfo)?.visibility = View.INVISIBLE

        }
        // Runs even when model.view was null or colour parsing failed.
        callback.invoke()

    }
}
