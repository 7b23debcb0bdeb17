/*
 * Maps each AppBarLayout offset callback to one of three states: expanded at offset 0, collapsed
 * once the scrolled distance reaches totalScrollRange, and idle in between. It calls
 * onStateChanged only when that state differs from the last one. currentState starts as idle, so a
 * first callback mid-scroll reports nothing, while one at offset 0 reports expanded.
 */
package com.lorlatra.commonlibrary.utils.appbar

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {

    private val expandedState = 1
    private val collapsedState = 2
    private val idleState = 3

    fun getExpandedState(): Int {
        return expandedState
    }

    fun getCollapsedState(): Int {
        return collapsedState
    }

    fun getIdleState(): Int {
        return idleState
    }

    private var currentState: Int = idleState

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: Int)

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.let {
            if (verticalOffset == 0) {
                if (currentState != getExpandedState()) {
                    onStateChanged(it, getExpandedState())
                }
                currentState = getExpandedState()
            } else if (abs(verticalOffset) >= it.totalScrollRange) {
                if (currentState != getCollapsedState()) {
                    onStateChanged(it, getCollapsedState())
                }
                currentState = getCollapsedState()
            } else {
                if (currentState != getIdleState()) {
                    onStateChanged(it, getIdleState())
                }
                currentState = getIdleState()
            }
        }
    }
}
