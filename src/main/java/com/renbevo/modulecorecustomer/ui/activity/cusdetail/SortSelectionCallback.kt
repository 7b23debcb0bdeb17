/*
 * Stores the chosen sort index on the view model and reloads the list.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.SortResult

class SortSelectionCallback(
    private val activity: NewDtCustomerListActivity
) : (Int, SortResult) -> Unit {

    override fun invoke(i: Int, sortResult: SortResult) {
        activity.viewModel?.apply {
            setSortType(i)
        }
        // Runs after setSortType so the reload uses the new sort.
        activity.viewModel?.loadFirst()
    }
}
