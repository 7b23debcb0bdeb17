/*
 * Handles the not-sent report result for the post tag. When post is the current tab it replaces
 * the view model's task content with at most three items, then records the total and signals
 * completion with the tag.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.login.CustomerInfoResult
import com.renbevo.modulecorebplus.model.result.ReachInterviewReportGroupResult

class NotSendReportCallback(
    private val customerInfo: CustomerInfoResult,
    private val model: BplusWorkViewModel,
    private val onDone: (String) -> Unit
) : (ReachInterviewReportGroupResult?) -> Unit {
    override fun invoke(p1: ReachInterviewReportGroupResult?) {
        handleNotSendReport(p1)
    }

    private fun handleNotSendReport(result: ReachInterviewReportGroupResult?) {
        if (model.currentTag == "app_upcoming_1_post") {
            // Clearing first means a null result or null list leaves the content empty; five items
            // add only indexes 0 to 2.
            model.taskContentList.clear()
            result?.list?.forEachIndexed { index, value ->
                if (index < 3) {
                    model.taskContentList.add(value)
                }
            }
        }
        // Runs whether or not post is current, so the tab count updates every time; total may be
        // null.
        model.markTaskCount("app_upcoming_1_post", result?.total, NotSendDoneIgnore)
        onDone("app_upcoming_1_post")
    }
}
