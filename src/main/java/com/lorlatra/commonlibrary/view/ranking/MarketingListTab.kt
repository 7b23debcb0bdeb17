/*
 * Draws a row of segmented tabs and restyles every child each time it is drawn, as long as there
 * are at least two. Each child gets an equal share of the width. The child at selectChild gets the
 * selected background, 18sp text and a 52dp height, and the others get 15sp, 43dp and a left,
 * middle or right background. Click listeners are attached while drawing and lead to onChildClick.
 */
package com.lorlatra.commonlibrary.view.ranking

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.module_base_component.utils.dp2pxAuto

class MarketingListTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Zero-based; drawChild reads it to choose backgrounds and sizes.
     */
    var selectChild = 0
    /**
     * Receives the tapped child's index plus one, so the first tab reports 1.
     */
    var childSelect: ((Int) -> Unit)? = null

    /**
     * Taps on the current tab are ignored, and backgrounds are left to drawChild, which sets them
     * from selectChild.
     */
    private fun onChildClick(view: View, it: View?) {
        if (indexOfChild(view) != selectChild) {
            for ((index, _) in (0..childCount).withIndex()) {
                if (index == indexOfChild(it)) {
                    if (it is RadioButton) {
                        it.textSize = 18f
                        val layoutParams = it.layoutParams
                        layoutParams.height = context.dp2px(52f)
                    }
                } else {
                    val radio = getChildAt(index)
                    if (radio is RadioButton) {
                        radio.textSize = 15f
                        val layoutParams = radio.layoutParams
                        layoutParams.height = context.dp2pxAuto(43f)
                    }
                }
            }
            childSelect?.invoke(indexOfChild(view) + 1)
            selectChild = indexOfChild(it)
        }
    }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        if (childCount >= 2) {
            child?.setOnClickListener { view -> onChildClick(child, view) }
            child?.let { it ->
                val params = it.layoutParams?.apply {
                    // A measured width of 300 px with 3 children gives each child 100 px.
                    width = measuredWidth / childCount
                }
                it.layoutParams = params
            }
            if (indexOfChild(child) == selectChild) {
                child?.setBackgroundResource(R.drawable.marketing_list_tab_select_bg)
                if (child is RadioButton) {
                    child.textSize = 18f
                    val layoutParams = child.layoutParams
                    layoutParams.height = context.dp2px(52f)
                }
            } else {
                if (child is RadioButton) {
                    child.textSize = 15f
                    val layoutParams = child.layoutParams
                    layoutParams.height = context.dp2pxAuto(43f)
                }
                val index = indexOfChild(child)
                // Only unselected children get the edge shapes: index 0 gets the left one and the
                // last index the right one.
                if (index == 0) {
                    child?.setBackgroundResource(R.drawable.marketing_list_tab_bg_left)
                } else if (index == childCount - 1) {
                    child?.setBackgroundResource(R.drawable.marketing_list_tab_bg_right)
                } else {
                    child?.setBackgroundResource(R.drawable.marketing_list_tab_bg_center)
                }
            }
        }
        return super.drawChild(canvas, child, drawingTime)
    }

    override fun measureChild(
        child: View?, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int
    ) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }


    fun clearResources() {

    }

}
