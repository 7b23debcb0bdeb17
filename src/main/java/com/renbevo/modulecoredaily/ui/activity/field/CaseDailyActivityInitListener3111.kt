package com.renbevo.modulecoredaily.ui.activity.field

/**
 * description :案场日报
 */
internal object CaseDailyActivityInitListener3111 : Function0<Unit> {
    /**
     * Completion callback for the maintenance task in Listener311; it does nothing.
     */
    override fun invoke() {

    }
}
