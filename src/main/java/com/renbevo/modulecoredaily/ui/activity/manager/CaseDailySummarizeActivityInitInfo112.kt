/*
 * Treats the chosen start date as a "THIS_TOTAL" range that ends at DateUtils.getCurrentDays()[1].
 * The view-model fields are set before updateDateSelection runs so that it reads the new values.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import com.renbevo.module_base_component.utils.DateUtils

/**
 * description :案场日报汇总
 */
internal class CaseDailySummarizeActivityInitInfo112(
    private val activity: CaseDailySummarizeActivity
) : Function1<String?, Unit> {
    override fun invoke(t: String?) {
        activity.viewModel?.startTime = t
        activity.viewModel?.endTime = DateUtils.getCurrentDays()[1]
        activity.viewModel?.selectDateType = "THIS_TOTAL"
        activity.updateDateSelection()
    }
}
