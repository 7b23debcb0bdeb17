/*
 * Redraws the fragment's SOP execute adapter in full. This is skipped when the adapter is null or
 * not a RecyclerView adapter.
 */
package com.renbevo.modulecorebplus.ui.fragment

import androidx.recyclerview.widget.RecyclerView

internal class NotifySopExecuteAfterPersonnel(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.sopExecuteAdapter as? RecyclerView.Adapter<*>
        adapter?.notifyDataSetChanged()
    }
}
