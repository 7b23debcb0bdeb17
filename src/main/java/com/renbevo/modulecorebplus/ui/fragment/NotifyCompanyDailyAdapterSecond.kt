/*
 * Redraws the given fragment's company daily list and skips a null adapter.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class NotifyCompanyDailyAdapterSecond(private val fragment: WorkBenchFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.companyDailyAdapter?.notifyDataSetChanged()
    }
}
