/*
 * Loads all target messages through the fragment's viewModel, if it is non-null, handing it a
 * NotifyCaseDailyAdapters callback.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadAllTargetMsgAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadAllTargetMsg(NotifyCaseDailyAdapters(fragment))
    }
}
