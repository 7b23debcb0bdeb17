/*
 * Lets the keyboard workaround skip a scroll and names the view to keep visible.
 */
package com.lorlatra.commonlibrary.utils.edit

import android.view.View

interface KeyboardOffsetCallback {
    fun shouldSkipScroll(isKeyboardShow: Boolean, keyboardHeight: Int): Boolean
    fun getOffView(): View?

    fun getRecyclerView(): View?

    fun getOffset(): Int
}
