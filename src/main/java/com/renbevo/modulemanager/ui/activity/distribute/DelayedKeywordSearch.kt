/*
 * A delayed customer search task that captures the keyword at post time and checks it against the
 * activity's live searchKeyword when it runs.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 延迟搜索：输入内容未变化且可搜索时才发起搜索
 */
class DelayedKeywordSearch(
    private val activity: DistributeCluesActivity,
    private val keyword: String
) : Runnable {
    override fun run() {
        try {
            // Both checks must pass, and any exception is logged under the same tag as the
            // consultant search.
            if (activity.searchKeyword.equals(keyword) && StringUtls.isCanSearch(keyword)) {
                activity.searchCustomers(keyword)
            }
        } catch (e: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=" + e)
        }
    }
}
