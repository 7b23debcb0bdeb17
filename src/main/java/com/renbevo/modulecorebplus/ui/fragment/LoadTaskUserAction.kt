/*
 * Reloads task users through the view model, then redraws the SOP execute list in the callback.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadTaskUserAction(private val fragment: WorkBenchFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel?.loadTaskUser {
            fragment.sopExecuteAdapter?.notifyDataSetChanged()
        }
    }
}
