package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult

/**
 * The throwable is ignored; onSummary gets model.todaySummary as it stands when the failure
 * arrives.
 */
internal class FindDailySectionErrorHandler(
    private val onSummary: (DailyTodaySummaryResult) -> Unit,
    private val model: CaseDailyModel,
) : (Throwable?) -> Unit {
    // On failure, hand back the model's current summary instead.
    override fun invoke(throwable: Throwable?) {
        onSummary(model.todaySummary)
    }
}
