/*
 * Loads task buildings through the fragment's viewModel, if it is non-null, handing it a
 * NotifySopExecuteAdapter callback.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadTaskBuildingAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadTaskBuilding(NotifySopExecuteAdapter(fragment))
    }
}
