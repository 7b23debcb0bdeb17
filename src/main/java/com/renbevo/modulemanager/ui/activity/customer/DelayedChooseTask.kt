/*
 * Delayed Runnable that runs applyChooseSearch only if consultantSearchKeyword still contains its
 * keyword, so a run scheduled for text since changed does nothing.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.renbevo.module_base_component.utils.LogUtil

class DelayedChooseTask(
    private val activity: ManagerClueCustomerListActivity,
    private val keyword: String
) : Runnable {
    override fun run() {
        try {
            // A null consultantSearchKeyword fails the == true test.
            if (activity.consultantSearchKeyword?.contains(keyword) == true) {
                activity.applyChooseSearch(keyword)
            }
        } catch (e: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
