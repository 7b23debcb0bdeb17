/*
 * PopupWindow base that, on API 24 and above, sets the window height to the space between the
 * anchor's bottom edge and the screen bottom before showing it below the anchor.
 */
package com.lorlatra.commonlibrary.view.pop

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.module_base_component.utils.statusbar.WindowDispaly
import kotlin.math.abs

open class DisplayPop : PopupWindow() {

    /**
     * 在7.0以上手机中根据锚点位置修改窗口高度
     */
    override fun showAsDropDown(anchor: View?) {
        // With a null anchor the window is not shown at all.
        if (anchor == null){
            return
        }

        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)

            // With a navigation bar shown the screen height comes from
            // displayMetrics.heightPixels, otherwise from WindowDispaly.getRealHeight(); for
            // example, a 2000 px screen and an anchor bottom of 600 give a height of 1400.
            val h =
                if (StatusBarUtil.isShowNavBar(contentView.context))
                    ((anchor.resources.displayMetrics.heightPixels - rect.bottom) + abs(0))
                else
                    ((WindowDispaly.getRealHeight() - rect.bottom) + abs(0))

            height = h
        }

        super.showAsDropDown(anchor)
    }
}
