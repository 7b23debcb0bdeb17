/*
 * Shows an empty-data placeholder inside a given view: init fills in the message and image, sizes
 * the spacer views above and below by weight, and binds the click text to an action. hide and show
 * only toggle the root view. The two factories differ only in their message.
 */
package com.lorlatra.commonlibrary.view.empty

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils

/**
 * 拉去数据为空
 */

class EmptyOtherViewHolder(
        var view: View,
        var imageRes: Int,
        var emptyMsg: String,
        var imageWidth: Float,
        var imageHeight: Float,
        var topWeight: Int,
        var bottomWeight: Int,
        var onClickAction: () -> Unit
) {

    companion object Factory {
        /**
         * Weights 46 and 304 split the spare height 46:304, so about 13% sits above the content
         * and 87% below it, placing the content high on the screen.
         */
        fun createEmptyReport(view: View, onClickAction: () -> Unit): EmptyOtherViewHolder {
            return EmptyOtherViewHolder(
                    view,
                    R.mipmap.clib_null_house,
                    "暂无置业报告~",
                    200f, 118f,
                    46, 304,
                    onClickAction
            )
        }

        fun createPendingReport(view: View, onClickAction: () -> Unit): EmptyOtherViewHolder {
            return EmptyOtherViewHolder(
                    view,
                    R.mipmap.clib_null_house,
                    "暂无待发送置业报告~",
                    200f, 118f,
                    46, 304,
                    onClickAction
            )
        }

    }

    /**
     * All five ids must exist in view, or findViewById returns null and the calls on it fail.
     */
    init {
        view.findViewById<TextView>(R.id.tvReportNoDataMsg).text = emptyMsg
        view.findViewById<ImageView>(R.id.ivReportNoDataImage).setImageResource(imageRes)

        val vReportEmptyTop = view.findViewById<View>(R.id.vReportEmptyTop)
        vReportEmptyTop.applyWeight(topWeight)
        val vReportEmptyBottom = view.findViewById<View>(R.id.vReportEmptyBottom)
        vReportEmptyBottom.applyWeight(bottomWeight)

        view.findViewById<TextView>(R.id.tvReportNoDataClick).setOnClickListener { onEmptyClick(it) }
    }


    private fun onEmptyClick(v: View) {
        // onClickAction runs only when Utils.isFastDoubleClick() returns true.
        if (Utils.isFastDoubleClick()) {
            onClickAction()
        }
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    /**
     * Member extension, so it can be used only within this class. With no params it creates
     * LinearLayout params of zero height, so the weight alone sets the height. Existing params
     * must be LinearLayout.LayoutParams, or the cast throws. Assigning layoutParams back makes the
     * view lay itself out again.
     */
    fun View.applyWeight(weight: Int) {
        var params = this.layoutParams
        if (params == null) {
            params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, weight.toFloat()
            )
        } else {
            params as LinearLayout.LayoutParams
            params.weight = weight.toFloat()
        }
        this.layoutParams = params
    }
}
