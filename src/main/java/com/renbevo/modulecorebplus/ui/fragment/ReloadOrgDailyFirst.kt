package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.WorkBenchViewModel

internal class ReloadOrgDailyFirst(private val fragment: WorkBenchFragment) : () -> Unit {

    /**
     * Target messages load only after the org daily paper, and adapters refresh inside the second
     * callback.
     */
    override fun invoke() {
        (fragment.viewModel as WorkBenchViewModel?)?.loadOrgDailyPaper {
            (fragment.viewModel as WorkBenchViewModel?)?.loadAllTargetMsg {
                fragment.caseDailyAdapter?.notifyDataSetChanged()
                fragment.vLayoutAdapter?.notifyDataSetChanged()
            }
        }
    }
}
