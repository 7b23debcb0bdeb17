package com.renbevo.modulemanager.ui.activity.bu

import com.renbevo.module_base_component.utils.StringUtls

/**
 * Scheduled once per text change. An instance whose query no longer matches activity.keyword runs
 * without searching.
 */
internal class SearchRunnable(private val activity: SopUncompletedTasksActivity, private val query: String) : Runnable {

    override fun run() {
        try {
            // Only search if the input has not changed since this run was scheduled
            if (activity.keyword.equals(query)) {
                StringUtls.isCanSearch(query)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
