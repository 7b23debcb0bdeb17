package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class LoadOrgDailyPaperAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        // Hands the target-message load to loadOrgDailyPaper as its callback, chaining both.
        val vm = fragment.viewModel as WorkBenchViewModel?
        vm?.loadOrgDailyPaper(LoadAllTargetMsgAction(fragment))
    }
}
