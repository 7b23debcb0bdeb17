/*
 * Shows a full-width popup over a semi-transparent background. It takes focus and closes on a
 * touch outside it or a tap on its close text. Callers chain setOnDismissAction to run code on
 * every close.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.commonlibrary.R

class SelectAllCityPopWindow(
    context: Context
) : PopupWindow(context) {

    init {
        val inflater: LayoutInflater =
            context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            inflater.inflate(R.layout.clib_select_all_city_dialog, null)
        contentView = view
        //设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API level N on the popup wraps its content; older versions fill the height.
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        //设置弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        //设置弹出窗体是否可点击
        isOutsideTouchable = true
        isFocusable = true
        view.findViewById<TextView>(R.id.tvSelectAllCityDialog)
            .setOnClickListener { dismiss() }
    }

    /**
     * Registers the dismiss listener and returns this popup; a later call replaces the earlier
     * listener.
     */
    fun setOnDismissAction(next: () -> Unit) = apply {
        this.setOnDismissListener {
            next.invoke()
        }
    }

    /**
     * Returns this same instance.
     */
    fun asSelf() = let { this }
}
