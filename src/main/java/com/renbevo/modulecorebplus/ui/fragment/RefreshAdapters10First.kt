/*
 * Redraws the performance list, then the whole layout adapter, and skips either one while it is
 * null.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class RefreshAdapters10First(private val fragment: WorkBenchFragment) : () -> Unit {

    override fun invoke() {
        fragment.performanceAdapter?.notifyDataSetChanged()
        fragment.vLayoutAdapter?.notifyDataSetChanged()
    }
}
