/*
 * Redraws the fragment's performance adapter, then its vLayout adapter. Each is skipped when it is
 * null or not a RecyclerView adapter.
 */
package com.renbevo.modulecorebplus.ui.fragment

import androidx.recyclerview.widget.RecyclerView

internal class NotifyPerformanceAndVLayoutAdapters(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.performanceAdapter as? RecyclerView.Adapter<*>
        adapter?.notifyDataSetChanged()
        val vLayout = fragment.vLayoutAdapter as? RecyclerView.Adapter<*>
        vLayout?.notifyDataSetChanged()
    }
}
