/*
 * A delayed consultant search task that checks the keyword it captured when posted against the
 * activity's live keyword.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.renbevo.module_base_component.utils.LogUtil

/**
 * 延迟搜索：输入内容未变化时才发起搜索
 */
class DelayedConsultantSearch(
    private val activity: DistributeCluesActivity,
    private val keyword: String
) : Runnable {
    override fun run() {
        try {
            // If a newer keystroke has changed consultantSearchKeyword, this run does nothing.
            if (activity.consultantSearchKeyword.equals(keyword)) {
                activity.searchConsultants(keyword)
            }
        } catch (e: Exception) {
            // Exceptions from the search are logged and swallowed.
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=" + e)
        }
    }
}
