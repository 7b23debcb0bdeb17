/*
 * Soft keyboard helpers. toggleKeyboard and isKeyboardActive use one InputMethodManager taken from
 * the application when the object is first used. Hide and show instead fetch the manager from the
 * context of the given view or activity. A global-layout listener measures how far the visible
 * frame stops above the root view's bottom, and reports a keyboard height or that it is hidden.
 */
package com.lorlatra.commonlibrary.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.renbevo.module_base_component.BaseApplication

object KeyBoardUtil {
    val inputMethodManager: InputMethodManager?
    
    init {
        // Stays null if BaseApplication has no instance; toggleKeyboard and isKeyboardActive then
        // throw through their !!.
        inputMethodManager = BaseApplication.getInstance()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }
    /**
     * 在任何布局下，如果键盘弹起，回调 onKeyboardHeightChanged 方法该方法获取到键盘的高度
     *          键盘收起，onKeyboardHidden
     * activityRootView 根布局，一般为 Activity 中布局最外层布局
     * listener 回调方法
     */
    fun SoftKeyboardStateHelper(activityRootView: View, listener: KeyboardStateListener) {
        // The check runs on every global layout pass, so the listener can be called many times
        // with the same state.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardState(
                activityRootView,
                listener
            );
        }
    }

    private fun checkKeyboardState(activityRootView: View, listener: KeyboardStateListener) {
        val r: Rect = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = activityRootView.getRootView().getHeight()
        // The one-third threshold separates a keyboard from a navigation bar. Root 2340, bottom
        // 1400 gives 940 > 780, so height 940 is reported; bottom 2214 gives 126, so hidden is
        // reported.
        val keypadHeight = screenHeight - r.bottom

        if (keypadHeight > screenHeight / 3) {
            listener.onKeyboardHeightChanged(keypadHeight)
        } else {
            listener.onKeyboardHidden()
        }
    }

    fun toggleKeyboard() {
        // Toggles only while isActive is false.
        if (!isKeyboardActive()) {
            inputMethodManager!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun hideKeyboardFromActivity(activity: Activity) {
        val focus = activity.currentFocus
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (focus != null) {
            val mInputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun isKeyboardActive(): Boolean {
        return inputMethodManager!!.isActive
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(view: View) {
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 点击输入框，弹出键盘
     */
    fun showKeyboard(view: View) {
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first because the keyboard is shown for the focused view.
        view.requestFocus()
        imm.showSoftInput(view, 0)
    }

    interface KeyboardStateListener {
        fun onKeyboardHeightChanged(height: Int)
        fun onKeyboardHidden()
    }
}
