package com.renbevo.modulecoredaily.ui.activity.field

import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum

/**
 * description :案场日报
 */
internal class WeChatShareTaskUpdate(
    private val activity: CaseDailyActivity
) : Function0<Unit> {
    /**
     * Starts the daily maintenance task. Nothing runs when viewModel returns null. A non-null
     * model of another type makes the cast throw.
     */
    override fun invoke() {
        activity.viewModel?.updateTask(
            TaskTypeEnum.DailyNewspaperMaintain.value,
            WeChatShareTaskUpdateNoOp
        )
    }
}
