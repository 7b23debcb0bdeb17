/*
 * Enables the adapter's chart link only when childLevel is "4" (a null view model disables it),
 * then redraws every row.
 */
package com.renbevo.modulecoredaily.ui.activity.manager


/**
 * description : 案场日报汇总
 */
internal class CaseDailySummarizeActivityInitInfo113(
    private val activity: CaseDailySummarizeActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.dailyAdapter?.showGoChart =
            activity.viewModel?.childLevel == "4"
        activity.dailyAdapter?.notifyDataSetChanged()
    }
}
