/*
 * Singleton flag function; both invoke and isEnabled always return false.
 */
package com.lorlatra.commonlibrary.adapter.dedit

object MoreFilterRvTextWatcherManager : () -> Boolean {
    override fun invoke(): Boolean {
        return isEnabled()
    }

    fun isEnabled(): Boolean {
        return false
    }
}
