/*
 * Success callback for one of several target requests that share an AtomicInteger count of pending
 * calls. A non-null result becomes a TargetDataResult whose itemType and childType both take the
 * given type, with reach and diff formatted by the model, and is appended to model.targetData's
 * daily list. A null result adds nothing. In both cases the counter is decremented, and onDone
 * runs once it reaches zero.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult
import com.renbevo.modulecoredaily.model.result.target.TargetClueOrComeResult

import java.util.concurrent.atomic.AtomicInteger

internal class ClueOrComeTargetAccumulator(
    private val counter: AtomicInteger,
    private val onDone: () -> Unit,
    private val model: CaseDailyModel,
    private val type: Int,
) : (TargetClueOrComeResult?) -> Unit {
    override fun invoke(result: TargetClueOrComeResult?) {
        if (result != null) {
            val chartData = model.targetData
            val clueData =
                TargetDataResult().apply {
                    itemType = type
                    childType = type
                    targets = result.currentMonthTargets
                    actual = result.accumulatedThisMonth
                    reach = model.parseRate(result.displayResult)
                    diff = model.formatRateText(result.whether, result.diff)
                    status = result.currentState
                }
            chartData.dailyTargetDataList.add(clueData)
        }
        // Fire the callback once every pending request has finished.
        counter.getAndDecrement()
        if (counter.get() == 0) {
            onDone()
        }
    }
}
