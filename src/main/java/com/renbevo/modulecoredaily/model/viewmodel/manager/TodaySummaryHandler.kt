/*
 * Adds the today-summary card when its content is non-empty, giving it a fixed title and icon. It
 * then continues the load chain through loadDailyPaperMerge with ArrangeDailyItemsAction.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.DailyTodaySummaryResult

class TodaySummaryHandler(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : (DailyTodaySummaryResult?) -> Unit {
    override fun invoke(it: DailyTodaySummaryResult?) {
        if (it != null && StringUtls.isNotEmpty(it.content)) {
            it.apply {
                title = "今日小结"
                imageRes = R.mipmap.daily_icon_today_summary
            }
            model.interfaceList.remove(it)
            model.interfaceList.add(it)
        }
        // This runs whether or not the summary was added, so an empty summary never stalls the
        // chain.
        model.loadDailyPaperMerge(ArrangeDailyItemsAction(model, callback))
    }
}
