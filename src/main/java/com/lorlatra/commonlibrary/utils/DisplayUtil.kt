/*
 * Screen measurement helpers. One compares the display's real size with the window's content or
 * visible area to guess whether a navigation bar takes up space. Another reads the system
 * navigation bar height once and keeps it in a field. The last two return height and width from
 * the display metrics.
 */
package com.lorlatra.commonlibrary.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.Window

object DisplayUtil {

    private var cachedDimension:Int = 0

    fun hasNavigationBar(context: Context, window: Window):Boolean{
        val windowManager = window.windowManager
        val d = windowManager.defaultDisplay
        val realSize = Point()
        d.getRealSize(realSize)
        val decorView = window.decorView
        val orientation = context.resources.configuration.orientation
        // 横屏比较内容区宽度，竖屏比较可见区域底部与屏幕真实高度
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            val contentView = decorView.findViewById<View>(android.R.id.content)
            // Example: real width 2340 against a content width of 2214 means something takes up
            // 126 px at the side, so the result is true.
            if (realSize.x != contentView.width) {
                return true
            }
        } else {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            // Example: visible bottom 2214 against a real height of 2340 returns true; any
            // shortfall at the bottom counts.
            if (rect.bottom != realSize.y) {
                return true
            }
        }
        return false

    }
    private var navigationBarHeight = 0
    fun getNavigationBarHeight(context: Context): Int {
        // Zero means not read yet, so a system value of zero is looked up again on every call.
        if (navigationBarHeight != 0)
            return navigationBarHeight
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        navigationBarHeight = resources.getDimensionPixelSize(resourceId)
        return navigationBarHeight
    }

    fun getScreenHeight(activity:Activity):Int{
        val outMetrics = DisplayMetrics()
        val display: Display = activity.getWindowManager().getDefaultDisplay()
        // getMetrics gives the size available to the app, which can be smaller than the
        // getRealSize value used above.
        display.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }
    fun getScreenWidth(activity:Activity):Int{
        val outMetrics = DisplayMetrics()
        val display: Display = activity.getWindowManager().getDefaultDisplay()
        display.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
