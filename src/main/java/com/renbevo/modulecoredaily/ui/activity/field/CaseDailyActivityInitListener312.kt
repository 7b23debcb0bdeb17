package com.renbevo.modulecoredaily.ui.activity.field

import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.renbevo.modulecoredaily.model.viewmodel.manager.CaseDailyModel

/**
 * description :案场日报
 */
internal class CaseDailyActivityInitListener312(
    private val activity: CaseDailyActivity
) : Function0<Unit> {
    /**
     * Same task as Listener311, differing only in the completion callback passed.
     */
    override fun invoke() {
        (activity.viewModel as CaseDailyModel?)?.updateTask(
            TaskTypeEnum.DailyNewspaperMaintain.value,
            CaseDailyActivityInitListener3121
        )
    }
}
