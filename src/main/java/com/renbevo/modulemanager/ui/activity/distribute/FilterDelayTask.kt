/*
 * Runs a delayed customer search for the keyword it captured when it was created.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.renbevo.module_base_component.utils.LogUtil

/**
 * 筛选防抖延迟任务
 */
internal class FilterDelayTask(
    private val activity: DistributeCustomerActivity,
    private val keyword: String
) : Runnable {

    override fun run() {
        try {
            // It searches only if the activity's current consultantKeyword still contains that
            // keyword, so a task whose keyword no longer matches does nothing.
            if (activity.consultantKeyword?.contains(keyword) == true) {
                activity.searchCustomers(keyword)
            }
        } catch (e: Exception) {
            // Any exception from the check or the search is logged and not rethrown.
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
