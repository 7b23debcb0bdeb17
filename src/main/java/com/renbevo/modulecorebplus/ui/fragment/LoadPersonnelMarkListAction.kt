package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class LoadPersonnelMarkListAction(private val fragment: WorkBenchFragment, private val type: Int) : () -> Unit {
    override fun invoke() {
        // The type goes through unchanged; a null view model skips the load.
        val vm = fragment.viewModel as WorkBenchViewModel?
        vm?.loadPersonnelMarkList(type, NotifySopExecuteAfterPersonnel(fragment))
    }
}
