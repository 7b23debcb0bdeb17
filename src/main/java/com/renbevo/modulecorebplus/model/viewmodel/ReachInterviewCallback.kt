/*
 * Processes the reach-interview group result for a caller-supplied tag, so one class serves
 * whichever tag reachInterviewTaskTag names. When that tag equals the view model's currentTag, the
 * first three list items replace taskContentList. The count is recorded through markTaskCount in
 * every case, and onDone receives the same tag.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.login.CustomerInfoResult
import com.renbevo.modulecorebplus.model.result.ReachInterviewGroupResult

/**
 * 到访面谈列表返回后的回调
 */
class ReachInterviewCallback(
    private val customerInfo: CustomerInfoResult,
    private val model: BplusWorkViewModel,
    private val reachInterviewTitle: String,
    private val reachInterviewTaskTag: String,
    private val onDone: (String) -> Unit
) : (ReachInterviewGroupResult?) -> Unit {
    override fun invoke(p1: ReachInterviewGroupResult?) {
        handleReachInterviewGroup(p1)
    }

    /**
     * 当前标签相同时取前三条放入任务列表，并更新标签数量
     */
    private fun handleReachInterviewGroup(result: ReachInterviewGroupResult?) {
        // Plain string equality; a null currentTag never matches, so the content list is left
        // untouched.
        if (model.currentTag == reachInterviewTaskTag) {
            model.taskContentList.clear()
            result?.list?.forEachIndexed { index, value ->
                if (index < 3) {
                    model.taskContentList.add(value)
                }
            }
        }
        // Runs even when the tag is not current, keeping every tab's count fresh; a null result
        // passes a null total.
        model.markTaskCount(reachInterviewTaskTag, result?.total, ReachInterviewDoneIgnore)
        onDone(reachInterviewTaskTag)
    }
}
