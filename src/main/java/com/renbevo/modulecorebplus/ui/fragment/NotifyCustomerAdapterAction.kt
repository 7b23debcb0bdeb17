/*
 * Redraws the fragment's customer adapter in full. This is skipped when the adapter is null or not
 * a RecyclerView adapter.
 */
package com.renbevo.modulecorebplus.ui.fragment

import androidx.recyclerview.widget.RecyclerView

internal class NotifyCustomerAdapterAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.customerAdapter as? RecyclerView.Adapter<*>
        adapter?.notifyDataSetChanged()
    }
}
