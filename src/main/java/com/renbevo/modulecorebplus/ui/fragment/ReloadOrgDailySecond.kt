/*
 * Loads all target messages only after the org daily paper loads, then redraws the case daily and
 * layout lists.
 */
package com.renbevo.modulecorebplus.ui.fragment


internal class ReloadOrgDailySecond(private val fragment: WorkBenchFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel?.loadOrgDailyPaper {
            fragment.viewModel?.loadAllTargetMsg {
                fragment.caseDailyAdapter?.notifyDataSetChanged()
                fragment.vLayoutAdapter?.notifyDataSetChanged()
            }
        }
    }
}
