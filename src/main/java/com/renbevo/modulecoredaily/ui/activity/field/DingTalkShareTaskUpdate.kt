package com.renbevo.modulecoredaily.ui.activity.field

import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum

/**
 * description :案场日报
 */
internal class DingTalkShareTaskUpdate(
    private val activity: CaseDailyActivity
) : Function0<Unit> {
    /**
     * Same task as WeChatShareTaskUpdate, differing only in the completion callback passed.
     */
    override fun invoke() {
        activity.viewModel?.updateTask(
            TaskTypeEnum.DailyNewspaperMaintain.value,
            DingTalkShareTaskUpdateNoOp
        )
    }
}
