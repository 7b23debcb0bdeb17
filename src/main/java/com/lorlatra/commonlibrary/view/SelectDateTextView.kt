/*
 * Switches the text between a bold clib_color_765f3f look when selected and a normal
 * clib_color_999999 look when not.
 */
package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renbevo.commonlibrary.R

class SelectDateTextView : TextView {
    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setSelected(selected: Boolean) {
        // The style is read from isSelected after super runs, so it follows the state the view
        // actually stored; defaultFromStyle replaces any custom font family.
        super.setSelected(selected)
        if (isSelected) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextColor(ContextCompat.getColor(context, R.color.clib_color_765f3f))
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
        }
    }
}
