/*
 * Turns one target result into a TargetDataResult row appended to the model's dailyTargetDataList,
 * then counts down a shared AtomicInteger and runs onDone when it reaches zero. The matching error
 * action decrements the same counter, so a batch of requests ends in onDone after the last reply
 * or failure. A null result adds no row but still counts down.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.renbevo.modulecoredaily.model.result.target.TargetClueOrComeResult

import java.util.concurrent.atomic.AtomicInteger

class ClueOrComeTargetAction(
        private val counter: AtomicInteger,
        private val onDone: () -> Unit,
        private val model: CaseDailySummarizeModel,
        private val type: Int
) : (TargetClueOrComeResult?) -> Unit {

    fun onTargetResult(result: TargetClueOrComeResult?) {
        result?.let {
            model.targetData.dailyTargetDataList.add(TargetDataResult().apply {
                itemType = type
                // The same type value is stored as both itemType and childType.
                childType = type
                targets = it.currentMonthTargets
                actual = it.accumulatedThisMonth
                reach = model.parsePercent(it.displayResult)
                diff = model.formatDisplayValue(it.whether, it.diff)
                status = it.currentState
            })
        }

        counter.getAndDecrement()
        // Example: with a counter starting at 2, the second callback brings it to 0, and onDone
        // runs then.
        if (counter.get() == 0) onDone()
    }

    override fun invoke(result: TargetClueOrComeResult?) {
        onTargetResult(result)
    }
}
