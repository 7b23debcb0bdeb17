/*
 * Builds a deferred consultant search task that searches only if consultantSearchKeyword still
 * equals the captured keyword. Unlike ChooseSearchTask, it has no isCanSearch check.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.renbevo.module_base_component.utils.LogUtil

// 关键字未变化时执行搜索
internal fun ManagerCaseCustomerListActivity.SecondarySearchTask(keyword: String): Runnable {
    return Runnable {
        try {
            if (consultantSearchKeyword.equals(keyword)) {
                onConsultantSearchKeyword(keyword)
            }
        } catch (e: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
