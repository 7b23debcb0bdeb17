/*
 * On error, ignores the Throwable and passes the model's current todaySummary to onResult, so the
 * caller still receives a summary value.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult

class FindDailySectionErrorAction(
        private val onResult: (DailyTodaySummaryResult) -> Unit,
        private val model: CaseDailySummarizeModel
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        onResult(model.todaySummary)
    }
}
