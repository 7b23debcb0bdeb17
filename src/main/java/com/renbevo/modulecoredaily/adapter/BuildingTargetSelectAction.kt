package com.renbevo.modulecoredaily.adapter

import com.renbevo.modulecoredaily.model.pinterface.DailyInterface
import com.renbevo.modulecoredaily.model.pinterface.DailyTargetDataResult

/**
 * di must be a DailyTargetDataResult, or the cast throws ClassCastException.
 */
internal class BuildingTargetSelectAction(
    private val di: DailyInterface,
    private val adapter: DailyAdapter
) : (Int) -> Unit {

    /**
     * Skips silently when date or adapter.dateClick is null; i is forwarded unchanged.
     */
    internal fun notifyTargetSelected(i: Int) {
        (di as DailyTargetDataResult).date?.let { adapter.dateClick?.invoke(it,i) }
    }

    override fun invoke(p1: Int) {
        notifyTargetSelected(p1)
    }
}
