package com.renbevo.moduleintegration.ui.activity.sop

import com.renbevo.module_base_component.utils.StringUtls

class SearchTextRunnable(
    private val activity: CaseMarkActivity,
    private val keyword: String
) : Runnable {
    override fun run() {
        // Searches only if the box still holds exactly this text, case-sensitive, and isCanSearch
        // accepts it.
        try {
            // Only search if the input is still the same as when this was posted
            if (activity.searchKeyword.equals(
                    keyword,
                    ignoreCase = false
                ) && StringUtls.isCanSearch(keyword)
            ) {
                activity.viewModel?.setBuildingNameAndReload(keyword)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
