package com.renbevo.module_base_component.utils.statusbar

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.renbevo.module_base_component.BaseApplication

/**
 * Window sizes read through the application, for callers without a Context.
 */
object WindowDispaly {

    /**
     * 状态栏高度 px; 0 before the application exists.
     */
    @JvmStatic
    fun getStatusBarHeight(): Int = StatusBarUtil.getStatusBarHeight(BaseApplication.getInstance())

    /**
     * 屏幕真实高度 px, the navigation bar included; 0 before the application exists.
     */
    @JvmStatic
    fun getRealHeight(): Int {
        val app = BaseApplication.getInstance() ?: return 0
        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return app.resources.displayMetrics.heightPixels
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }
}
