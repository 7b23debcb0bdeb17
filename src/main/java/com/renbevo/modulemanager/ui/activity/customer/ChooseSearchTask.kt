/*
 * Builds a deferred search task for the choose-search input, with any exception from the search
 * logged rather than rethrown.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

// 关键字未变化且可搜索时执行搜索
internal fun ManagerCaseCustomerListActivity.ChooseSearchTask(keyword: String): Runnable {
    return Runnable {
        try {
            // A task whose keyword no longer equals the activity's chooseSearchKeyword, or fails
            // StringUtls.isCanSearch, does nothing.
            if (chooseSearchKeyword.equals(keyword) && StringUtls.isCanSearch(keyword)) {
                onChooseSearchKeyword(keyword)
            }
        } catch (e: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$e")
        }
    }
}
