/*
 * Redraws the fragment's SOP execute list and skips it when the adapter is null.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class NotifySopExecuteAdapter(private val fragment: WorkBenchFragment) : () -> Unit {

    override fun invoke() {
        fragment.sopExecuteAdapter?.notifyDataSetChanged()
    }
}
