/*
 * Loads building grades through the fragment's viewModel, if it is non-null, handing it a
 * NotifyCustomerAdapterRetryAction callback.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadBuildingGradeRetryAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadBuildingGrade(NotifyCustomerAdapterRetryAction(fragment))
    }
}
