package com.renbevo.modulecoredaily.ui.activity.field

/**
 * description :案场日报
 */
internal object CaseDailyActivityInitListener3121 : Function0<Unit> {
    /**
     * Completion callback for the maintenance task in Listener312; it does nothing.
     */
    override fun invoke() {

    }
}
