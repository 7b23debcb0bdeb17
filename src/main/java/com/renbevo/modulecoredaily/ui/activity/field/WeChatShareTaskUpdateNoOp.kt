package com.renbevo.modulecoredaily.ui.activity.field

/**
 * description :案场日报
 */
internal object WeChatShareTaskUpdateNoOp : Function0<Unit> {
    /**
     * Completion callback for the maintenance task in WeChatShareTaskUpdate; it does nothing.
     */
    override fun invoke() {

    }
}
