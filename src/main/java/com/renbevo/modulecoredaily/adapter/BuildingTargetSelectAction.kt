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
     * Skips silently when date or adapter.dateClick is null; type is forwarded unchanged.
     */
    internal fun notifyTargetSelected(type: Int) {
        (di as DailyTargetDataResult).date?.let { adapter.dateClick?.invoke(it,type) }
    }

    override fun invoke(type: Int) {
        notifyTargetSelected(type)
    }
}
