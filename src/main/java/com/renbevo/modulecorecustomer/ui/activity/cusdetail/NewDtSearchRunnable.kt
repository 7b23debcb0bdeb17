/*
 * A deferred search step built with the keyword typed when it was posted; when it runs, it starts
 * a name-or-phone search on the view model, and any exception is caught and logged instead of
 * propagating.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class NewDtSearchRunnable(
    private val activity: NewDtCustomerListActivity,
    private val keyword: String
) : Runnable {

    override fun run() {
        try {
            // Search only if the input has not changed since the delayed post
            if (activity.searchText.equals(keyword) && StringUtls.isCanSearch(keyword)) {
                activity.viewModel?.setNameOrPhoneAndLoad(keyword)
            }
        } catch (ex: Exception) {
            LogUtil.e("etChooseSearchInput", "etChooseSearchInput.postDelayed e=$ex")
        }
    }
}
