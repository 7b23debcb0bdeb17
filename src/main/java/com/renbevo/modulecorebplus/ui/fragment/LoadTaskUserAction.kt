package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class LoadTaskUserAction(private val fragment: WorkBenchFragment) : () -> Unit {

    /**
     * The adapter refreshes after task users load; a null viewModel skips both.
     */
    override fun invoke() {
        (fragment.viewModel as WorkBenchViewModel?)?.loadTaskUser {
            fragment.sopExecuteAdapter?.notifyDataSetChanged()
        }
    }
}
