/*
 * Debounces search: when run, it sends the keyword to the view model only if it still matches the
 * activity's latest text and StringUtls.isCanSearch accepts it.
 */
package com.renbevo.moduleintegration.ui.activity.sop

import com.renbevo.module_base_component.utils.StringUtls

class SearchRunnable(private val activity: TaskExecuteCaseActivity, private val keyword: String) :
    Runnable {
    override fun run() {
        try {
            if (activity.searchKeyword.equals(keyword) && StringUtls.isCanSearch(keyword)
            ) {
                activity.viewModel?.updateSearchKeyword(keyword)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
