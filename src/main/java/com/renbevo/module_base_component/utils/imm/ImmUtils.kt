/*
 * Soft keyboard helpers: showing and hiding it through InputMethodManager, deciding whether a
 * touch fell outside an EditText, and watching the decor view's layout to report keyboard
 * visibility. Every listener added through addOnSoftKeyBoardVisibleListener reads and writes the
 * one shared sLastVisiable field.
 */
package com.renbevo.module_base_component.utils.imm

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.renbevo.module_base_component.commom.pinterface.OnSoftKeyBoardVisibleListener

object ImmUtils {

    /**
     * Last visibility seen by the layout listener; because it starts false, nothing is reported
     * until the keyboard first appears.
     */
    var sLastVisiable = false

    fun showIMM(context: Context, view: View?) {
        val immService = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        immService!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideIMM(context: Context, view: View) {
        val immService = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        immService!!.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds are strict, so a touch exactly on the edge counts as outside. A null view
            // or a view that is not an EditText returns false, which means do not hide.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    fun addOnSoftKeyBoardVisibleListener(activity: Activity, listener: OnSoftKeyBoardVisibleListener) {
        val decorView = activity.getWindow().decorView
        val viewTreeObserver = decorView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            decorView.getWindowVisibleDisplayFrame(r)
            //获取屏幕的高度
            val screenHeight = decorView.height
            // 可视区域高度不足根视图高度的 80% 时视为键盘弹出
            var isVisiable = (r.bottom - r.top).toDouble() / screenHeight.toDouble() < 0.8
            // For example, a 2000 px root view with 1200 px visible gives 0.6, which counts as the
            // keyboard showing. The listener is called only when this result differs from the last
            // one.
            if (isVisiable != sLastVisiable) {
                listener.onSoftKeyBoardVisible(isVisiable)
            }
            sLastVisiable = isVisiable
        }
    }

}
