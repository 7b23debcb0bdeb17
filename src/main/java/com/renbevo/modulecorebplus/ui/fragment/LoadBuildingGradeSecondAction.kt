/*
 * Loads building grades through the fragment's viewModel, if it is non-null, handing it a
 * NotifyCustomerAdapterSecondAction callback.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadBuildingGradeSecondAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadBuildingGrade(NotifyCustomerAdapterSecondAction(fragment))
    }
}
