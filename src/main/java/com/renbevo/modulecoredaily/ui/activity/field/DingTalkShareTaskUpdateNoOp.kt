package com.renbevo.modulecoredaily.ui.activity.field

/**
 * description :案场日报
 */
internal object DingTalkShareTaskUpdateNoOp : Function0<Unit> {
    /**
     * Completion callback for the maintenance task in DingTalkShareTaskUpdate; it does nothing.
     */
    override fun invoke() {

    }
}
