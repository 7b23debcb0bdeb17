/*
 * Loads the case mark list for the given type through the fragment's viewModel, if it is non-null,
 * handing it NotifySopExecuteAfterCase.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadCaseMarkListAction(private val fragment: WorkBenchFragment, private val type: Int) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadCaseMarkList(type, NotifySopExecuteAfterCase(fragment))
    }
}
