/*
 * Runs a delayed customer search for the keyword it captured when it was created. The search runs
 * only if the activity's current searchKeyword still contains that keyword and
 * StringUtls.isCanSearch accepts it.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 搜索防抖延迟任务
 */
internal class SearchDelayTask(
    private val activity: DistributeCustomerActivity,
    private val keyword: String
) : Runnable {

    override fun run() {
        try {
            if (activity.searchKeyword?.contains(keyword) == true && StringUtls.isCanSearch(keyword)) {
                activity.searchCustomers(keyword)
            }
        } catch (e: Exception) {
            // Exceptions from the check or the search are logged and not rethrown.
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
