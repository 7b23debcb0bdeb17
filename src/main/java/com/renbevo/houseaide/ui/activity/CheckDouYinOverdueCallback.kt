/*
 * Reacts to an overdue check. When overdue, it shows a dialog that opens the auth page only on a
 * true answer. It then stores today's date under a preference key.
 */
package com.renbevo.houseaide.ui.activity

import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

internal class CheckDouYinOverdueCallback(private val activity: HomeActivity) : (Boolean) -> Unit {

    override fun invoke(isOverdue: Boolean) {
        handleOverdueResult(isOverdue)
    }

    fun handleOverdueResult(isOverdue: Boolean) {
        if (isOverdue) {
            activity.showDouYinOverdueDialog { if (it) activity.openDouyinAuthPage() }
        }
        // This runs for both outcomes, so the date is recorded even when nothing was overdue.
        SharedPreferenceUtil.setValue(activity, "d_is_overdue_dy_date", DateUtils.getNowDate())
    }
}
