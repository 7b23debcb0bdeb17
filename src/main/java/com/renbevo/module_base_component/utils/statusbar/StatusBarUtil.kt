package com.renbevo.module_base_component.utils.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Status bar helpers: a see-through bar drawn over the content, dark or light bar text, and padding that keeps
 * title bars below the bar.
 */
object StatusBarUtil {
    /**
     * Whether the bar text was last set dark.
     */
    @JvmStatic
    var isDark = false

    @JvmStatic
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val root = content?.getChildAt(0) as? ViewGroup ?: return
        root.fitsSystemWindows = fitSystemWindows
    }

    @JvmStatic
    fun setTranslucentStatus(activity: Activity) {
        setTranslucentStatus(activity.window)
    }

    /**
     * Lays the content out below a see-through status bar.
     */
    @JvmStatic
    fun setTranslucentStatus(window: Window?) {
        if (window == null) return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Dark (or light) bar text; false where the system can't show dark text (before Android 6).
     */
    @JvmStatic
    fun setStatusBarDarkTheme(activity: Activity?, dark: Boolean): Boolean {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        isDark = dark
        return true
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) return 0
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Moves the view's content below the status bar.
     */
    @JvmStatic
    fun setTabStausBarPadding(view: View?) {
        view ?: return
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
    }

    /**
     * Grows the view by the status bar's height and moves its content below the bar.
     */
    @JvmStatic
    fun setTabStausBar(view: View?) {
        view ?: return
        val barHeight = getStatusBarHeight(view.context)
        view.layoutParams?.let { if (it.height > 0) it.height += barHeight }
        setTabStausBarPadding(view)
    }

    /**
     * Whether a navigation bar takes part of the screen.
     */
    @JvmStatic
    fun isShowNavBar(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        val realSize = Point()
        display.getSize(size)
        display.getRealSize(realSize)
        return realSize.y != size.y || realSize.x != size.x
    }
}
