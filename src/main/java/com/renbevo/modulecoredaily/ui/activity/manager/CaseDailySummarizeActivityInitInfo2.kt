/*
 * Does nothing with the given daily item; it serves as an empty DailyInterface callback for the
 * summary screen.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import com.renbevo.modulecoredaily.model.pinterface.DailyInterface

/**
 * description : 案场日报汇总
 */
internal object CaseDailySummarizeActivityInitInfo2 : Function1<DailyInterface, Unit> {
    override fun invoke(it: DailyInterface) {

    }
}
