/*
 * Redraws the fragment's case daily adapter, then its vLayout adapter. Each is skipped when it is
 * null or is not a RecyclerView adapter.
 */
package com.renbevo.modulecorebplus.ui.fragment

import androidx.recyclerview.widget.RecyclerView

internal class NotifyCaseDailyAdapters(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.caseDailyAdapter as? RecyclerView.Adapter<*>
        adapter?.notifyDataSetChanged()
        val vLayout = fragment.vLayoutAdapter as? RecyclerView.Adapter<*>
        vLayout?.notifyDataSetChanged()
    }
}
