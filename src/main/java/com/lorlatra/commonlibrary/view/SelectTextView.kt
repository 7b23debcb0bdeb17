/*
 * Makes the text bold while the view is selected and normal otherwise, leaving the colour
 * unchanged.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class SelectTextView : TextView {
    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setSelected(selected: Boolean) {
        // defaultFromStyle swaps in the default font, so any custom font family set on the view is
        // lost.
        super.setSelected(selected)
        if (isSelected) setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        else setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }
}
