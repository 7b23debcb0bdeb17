// Stand-in for githang status-bar-compat (com.githang.statusbar.StatusBarCompat), written for this
// project. Colours the status bar of an activity and switches its icons to dark on light colours.
package com.githang.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarCompat {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        setStatusBarColor(activity, statusColor, toGrey(statusColor) > 225)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, statusColor: Int, lightStatusBar: Boolean) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
        val decor = window.decorView
        var flags = decor.systemUiVisibility
        flags = if (lightStatusBar) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decor.systemUiVisibility = flags
    }

    /** Grey level (0..255) of a colour, as the eye weighs red, green and blue. */
    @JvmStatic
    fun toGrey(rgb: Int): Int {
        val red = Color.red(rgb)
        val green = Color.green(rgb)
        val blue = Color.blue(rgb)
        return (red * 38 + green * 75 + blue * 15) shr 7
    }
}
