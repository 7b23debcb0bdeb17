/*
 * Loads the personnel mark list for the given type through the fragment's viewModel, if it is
 * non-null, handing it NotifySopExecuteAfterPersonnel as the callback.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadPersonnelMarkListAction(private val fragment: WorkBenchFragment, private val type: Int) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadPersonnelMarkList(type, NotifySopExecuteAfterPersonnel(fragment))
    }
}
