/*
 * Delayed Runnable that runs applyConsultantSearch only if searchKeyword still contains its
 * keyword and StringUtls.isCanSearch accepts it. Any exception is logged, not thrown.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class DelayedSearchTask(
    private val activity: ManagerClueCustomerListActivity,
    private val keyword: String
) : Runnable {
    override fun run() {
        try {
            // contains is a substring test, so keyword "ab" still passes when the current text is
            // "abc".
            if (activity.searchKeyword?.contains(keyword) == true
                && StringUtls.isCanSearch(keyword)
            ) {
                activity.applyConsultantSearch(keyword)
            }
        } catch (e: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
