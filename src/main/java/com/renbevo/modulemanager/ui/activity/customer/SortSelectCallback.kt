/*
 * Stores the chosen sort type on the view model, then reloads the list so that the new order
 * applies.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.lorlatra.commonlibrary.model.result.SortResult

// 排序回调
internal class SortSelectCallback(
    private val activity: ManagerCaseCustomerListActivity
) : (Int, SortResult) -> Unit {
    override fun invoke(sortType: Int, sort: SortResult) {
        activity.viewModel?.sortType = sortType
        activity.reloadList()
    }
}
