/*
 * Logs a view's new and old bottom edges on each layout change; DisplayDialog attaches one to its
 * decor view.
 */
package com.renbevo.module_base_component.view

import android.view.View

import com.renbevo.module_base_component.utils.LogUtil

/**
 * The internal constructor limits creation to this module.
 */
class LayoutChangeLogger internal constructor() : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        LogUtil.w("123", "bottom = $bottom,oldBottom = $oldBottom")

    }

}
