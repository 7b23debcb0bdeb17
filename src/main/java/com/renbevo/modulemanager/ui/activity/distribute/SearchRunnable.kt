/*
 * Reloads data only if the view model's name-or-phone text still equals the keyword given at
 * construction and StringUtls.isCanSearch accepts it. Exceptions are printed, not thrown.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.renbevo.module_base_component.utils.StringUtls

internal class SearchRunnable(private val activity: PublicCustomerDistributeActivity, private val keyword: String) : Runnable {
    override fun run() {
        try {
            // With a null view model or text, this comparison is false, so nothing reloads.
            if (activity.viewModel?.nameOrPhone.equals(keyword)) {
                if (StringUtls.isCanSearch(keyword)) {
                    activity.reloadData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
