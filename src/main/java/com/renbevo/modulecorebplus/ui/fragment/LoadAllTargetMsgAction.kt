package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class LoadAllTargetMsgAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        // Passes a callback that refreshes the case daily and vLayout adapters.
        val vm = fragment.viewModel as WorkBenchViewModel?
        vm?.loadAllTargetMsg(NotifyCaseDailyAdapters(fragment))
    }
}
