/*
 * Ignores the given daily item; it acts as a do-nothing DailyInterface callback.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import com.renbevo.modulecoredaily.model.pinterface.DailyInterface

/**
 * description :案场日报
 */
internal object CaseDailyActivityInitInfo1 : Function1<DailyInterface, Unit> {
    override fun invoke(it: DailyInterface) {

    }
}
