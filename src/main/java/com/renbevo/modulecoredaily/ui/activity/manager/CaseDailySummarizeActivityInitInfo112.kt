package com.renbevo.modulecoredaily.ui.activity.manager

import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.model.viewmodel.manager.CaseDailySummarizeModel

/**
 * description :案场日报汇总
 */
internal class CaseDailySummarizeActivityInitInfo112(
    private val activity: CaseDailySummarizeActivity
) : Function1<String?, Unit> {
    /**
     * Builds a cumulative range: the given start, today's end from getCurrentDays()[1], type
     * "THIS_TOTAL".
     */
    override fun invoke(t: String?) {
        (activity.viewModel as CaseDailySummarizeModel?)?.startTime = t
        (activity.viewModel as CaseDailySummarizeModel?)?.endTime = DateUtils.getCurrentDays()[1]
        (activity.viewModel as CaseDailySummarizeModel?)?.selectDateType = "THIS_TOTAL"
        // Runs after all three fields are set, so the selection reads the new range.
        activity.updateDateSelection()
    }
}
