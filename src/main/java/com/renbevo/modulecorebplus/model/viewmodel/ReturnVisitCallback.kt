/*
 * Applies the return-visit report result to the view model under the fixed visit tag. It refills
 * the task content only when visit is the current tab, updates that tab's count, and then calls
 * onDone with the tag, in that order.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.login.CustomerInfoResult
import com.renbevo.modulecorebplus.model.result.ReachInterviewReportGroupResult

/**
 * 回访列表返回后的回调
 */
class ReturnVisitCallback(
    private val customerInfo: CustomerInfoResult,
    private val model: BplusWorkViewModel,
    private val onDone: (String) -> Unit
) : (ReachInterviewReportGroupResult?) -> Unit {
    override fun invoke(p1: ReachInterviewReportGroupResult?) {
        handleReturnVisitReport(p1)
    }

    /**
     * 当前标签为回访时取前三条放入任务列表，并更新标签数量
     */
    private fun handleReturnVisitReport(result: ReachInterviewReportGroupResult?) {
        if (model.currentTag == "app_upcoming_1_visit") {
            model.taskContentList.clear()
            // At most three entries land in taskContentList; any further items are iterated but
            // skipped.
            result?.list?.forEachIndexed { index, value ->
                if (index < 3) {
                    model.taskContentList.add(value)
                }
            }
        }
        // The count is updated regardless of the current tab, and total may arrive as null.
        model.markTaskCount("app_upcoming_1_visit", result?.total, ReturnVisitDoneIgnore)
        onDone("app_upcoming_1_visit")
    }
}
