/*
 * Debounces search input: run acts only if the activity's current keyword still equals the text
 * captured when posted, then calls StringUtls.isCanSearch.
 */
package com.renbevo.modulemanager.ui.activity.bu

import com.renbevo.module_base_component.utils.StringUtls

class PersonSearchRunnable(private val activity: SopUncompletedTasksPersonActivity, private val text: String) : Runnable {
    override fun run() {
        try {
            if (activity.searchKeyword.equals(text)) {
                StringUtls.isCanSearch(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
