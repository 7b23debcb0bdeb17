/*
 * Loads the org daily paper through the fragment's viewModel, if it is non-null, handing it a
 * LoadAllTargetMsgAction to chain the target message load.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class LoadOrgDailyPaperAction(private val fragment: WorkBenchFragment) : () -> Unit {
    override fun invoke() {
        val vm = fragment.viewModel
        vm?.loadOrgDailyPaper(LoadAllTargetMsgAction(fragment))
    }
}
