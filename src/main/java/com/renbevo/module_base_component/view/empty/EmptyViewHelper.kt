/*
 * Fills an empty-state layout with its message and image, then sizes the top and bottom spacer
 * views by layout weight so the content sits between them.
 */
package com.renbevo.module_base_component.view.empty

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevo.module_base_component.R

object EmptyViewHelper {
    fun bindEmptyView(view: View, imageRes: Int, emptyMsg: String, topWeight: Int, bottomWeight: Int) {
        val tvEmptyMsg: TextView = view.findViewById(R.id.tvNoDataMsg)
        val ivEmptyImage: ImageView = view.findViewById(R.id.ivNoDataImage)

        tvEmptyMsg.text = emptyMsg
        ivEmptyImage.setImageResource(imageRes)

        setViewWeight(view.findViewById(R.id.vEmptyTop), topWeight)
        setViewWeight(view.findViewById(R.id.vEmptyBottom), bottomWeight)
    }

    /**
     * Existing params must be LinearLayout.LayoutParams or the cast throws; with none, it creates
     * full-width, zero-height weighted ones. In a vertical LinearLayout parent, weights 1 and 2
     * split the spare height one third to two thirds.
     */
    fun setViewWeight(view: View, weight: Int) {
        var layoutParams = view.layoutParams
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, weight.toFloat()
            )
        } else {
            (layoutParams as LinearLayout.LayoutParams).weight = weight.toFloat()
        }
        view.layoutParams = layoutParams
    }
}
