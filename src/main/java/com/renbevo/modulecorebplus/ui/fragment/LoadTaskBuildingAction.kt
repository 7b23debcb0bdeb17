package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class LoadTaskBuildingAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        // A null view model skips the load; any other type throws.
        val vm = fragment.viewModel as WorkBenchViewModel?
        vm?.loadTaskBuilding(NotifySopExecuteAdapter(fragment))
    }
}
