/*
 * Runs a name-or-phone search for the text captured at creation; anything thrown during the check
 * or search is printed, not rethrown.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.renbevo.module_base_component.utils.StringUtls

class SearchRunnable(
    private val activity: ClueCustomerListActivity,
    private val text: String
) : Runnable {
    
    override fun run() {
        try {
            // Search only if the current input still holds this text
            if (activity.searchText?.contains(text) == true && StringUtls.isCanSearch(text)) {
                activity.viewModel?.applyNameOrPhoneSearch(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
}
