/*
 * Handles the summary result. A non-null result with non-empty content gets a fixed title and the
 * summary icon and is added to model.dailyList. A null or empty result adds nothing.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult

internal class GetDailyDataSummaryHandler(
    private val model: CaseDailyModel,
    private val onDone: () -> Unit,
) : (DailyTodaySummaryResult?) -> Unit {
    override fun invoke(result: DailyTodaySummaryResult?) {
        if (result != null) {
            if (StringUtls.isNotEmpty(result.content)) {
                result.title = "今日小结"
                result.imageRes = R.mipmap.daily_icon_today_summary
                model.dailyList.add(result)
            }
        }
        // This runs in every case, so the chain continues even without a summary card.
        model.loadPaperMerge(GetDailyDataPkStep(model, onDone))
    }
}
