package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class LoadBuildingGradeRetryAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        // Reloads the building grade, then the callback refreshes the customer adapter.
        val vm = fragment.viewModel as WorkBenchViewModel?
        vm?.loadBuildingGrade(NotifyCustomerAdapterRetryAction(fragment))
    }
}
