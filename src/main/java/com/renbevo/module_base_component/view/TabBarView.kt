/*
 * Builds a tab item by inflating a layout with a title text and a badge view into this frame.
 * Chainable setters change the title text, drawable and color, the badge visibility, and
 * equal-weight sizing in a LinearLayout. Each setter acts on the TextViews looked up during init
 * and leaves them alone if a lookup returned null.
 */
package com.renbevo.module_base_component.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renbevo.module_base_component.R
import com.renbevo.module_base_component.utils.StringUtls

class TabBarView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    var view: View? = null
    var tvTitle: TextView? = null
    var tvCycle: TextView? = null
    /**
     * Last count passed to setBadgeCount; starts at 0.
     */
    private var badgeCount = 0
    fun initViews() {

    }

    init {
        // Inflated without a parent and then added, so the layout root's own params are dropped
        // and the frame's default params apply.
        view = inflate(context, R.layout.layout_tab_bar, null)
        tvTitle = view!!.findViewById(R.id.tvLayoutTabBarName)
        tvCycle = view!!.findViewById(R.id.tvLayoutTabBarCycle)
        addView(view)
    }

    fun setTitle(name: String): TabBarView {
        tvTitle?.text = name
        return this
    }

    fun setTitleDrawable(id: Int): TabBarView {
        // Delegates with a fixed position of 1 for StringUtls.setTVDrawables.
        return setTitleDrawableAt(id, 1)
    }

    /**
     * Bounds come from the drawable's minimum width and height; an id that yields no drawable
     * leaves the title unchanged.
     */
    fun setTitleDrawableAt(id: Int, drawPosition: Int): TabBarView {
        val d = ContextCompat.getDrawable(context, id)
        if (d != null) {
            StringUtls.setTVDrawables(
                tvTitle, d, drawPosition, d.minimumWidth, d.minimumHeight
            )
        }
        return this
    }

    /**
     * Zero width with weight 1 lets tabs split a horizontal LinearLayout's width equally; these
     * are LinearLayout params, so they take effect under a LinearLayout parent.
     */
    fun setEqualWeight(): TabBarView {
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1f

        layoutParams = params
        return this
    }

    fun setBadgeCount(text: Int): TabBarView {
        // Only a changed count touches visibility, so a first call with 0 does nothing. Counts
        // above 0 show the badge, while 0 or negatives make it invisible but keep its space. For
        // example, 3 then 5 keeps it visible. The number is not written into tvCycle.
        if (badgeCount != text) {
            badgeCount = text
            if (text > 0) {
                tvCycle?.visibility = View.VISIBLE
            } else {
                tvCycle?.visibility = View.INVISIBLE
            }
        }
        return this

    }

    /**
     * id is a color resource, resolved through ContextCompat.getColor.
     */
    fun setTitleColor(id: Int): TabBarView {
        tvTitle?.setTextColor(ContextCompat.getColor(context, id))
        return this
    }
}
