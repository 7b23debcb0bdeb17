/*
 * Turns the filter editors' choices into view-model filter lists. Each editor writes into one
 * shared request map. Six keys are then read as comma-separated values and split into the matching
 * lists; each list is cleared first, so old values never remain. The callback may then change read
 * status, stores the editor list, updates the filter text and reloads the first page.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

/**
 * 客户筛选条件回调
 */
internal class RequestFilterCallback(
    private val activity: DistributeCustomerActivity
) : (ArrayList<DEditInterface>) -> Unit {

    override fun invoke(editList: ArrayList<DEditInterface>) {
        applyRequestFilters(editList)
    }

    private fun applyRequestFilters(editList: ArrayList<DEditInterface>) {
        val request = HashMap<String, Any>()
        editList.forEach { e -> e.setRequest(request) }
        // A list is refilled only when its key is present and its string form is non-empty. For
        // example, "2,5" becomes ["2", "5"]. An absent or empty key just clears the list. The same
        // rule is repeated for the other five keys.
        if (request.containsKey("intentionPurpose") && request["intentionPurpose"].toString().isNotEmpty()) {
            activity.viewModel?.intentionPurpose?.clear()
            activity.viewModel?.intentionPurpose?.addAll(request["intentionPurpose"].toString().split(","))
        } else {
            activity.viewModel?.intentionPurpose?.clear()
        }
        if (request.containsKey("customerMaintain") && request["customerMaintain"].toString().isNotEmpty()) {
            activity.viewModel?.customerMaintain?.clear()
            activity.viewModel?.customerMaintain?.addAll(request["customerMaintain"].toString().split(","))
        } else {
            activity.viewModel?.customerMaintain?.clear()
        }
        if (request.containsKey("intentionTotalPrice") && request["intentionTotalPrice"].toString().isNotEmpty()) {
            activity.viewModel?.intentionTotalPrice?.clear()
            activity.viewModel?.intentionTotalPrice?.addAll(request["intentionTotalPrice"].toString().split(","))
        } else {
            activity.viewModel?.intentionTotalPrice?.clear()
        }
        if (request.containsKey("intentionArea") && request["intentionArea"].toString().isNotEmpty()) {
            activity.viewModel?.intentionArea?.clear()
            activity.viewModel?.intentionArea?.addAll(request["intentionArea"].toString().split(","))
        } else {
            activity.viewModel?.intentionArea?.clear()
        }
        if (request.containsKey("intentionHouseType") && request["intentionHouseType"].toString().isNotEmpty()) {
            activity.viewModel?.intentionHouseType?.clear()
            activity.viewModel?.intentionHouseType?.addAll(request["intentionHouseType"].toString().split(","))
        } else {
            activity.viewModel?.intentionHouseType?.clear()
        }
        if (request.containsKey("intentionLevel") && request["intentionLevel"].toString().isNotEmpty()) {
            activity.viewModel?.intentionLevel?.clear()
            activity.viewModel?.intentionLevel?.addAll(request["intentionLevel"].toString().split(","))
        } else {
            activity.viewModel?.intentionLevel?.clear()
        }

        LogUtil.e("BBB", "size" + activity.viewModel?.customerMaintain?.size)
        // Read status changes only when customerMaintain holds at least one value and chooseItems
        // is non-empty. The do-nothing callback means nothing runs afterward.
        if ((activity.viewModel?.customerMaintain?.size ?: 0) > 0 && activity.viewModel?.chooseItems!!.size > 0) {
            activity.viewModel?.changCustomerHasReadStatus(ClearFilterCallback.instance)
        }

        // The editor list is stored after all six lists are rebuilt. updateFilterText and
        // reloadFirstPage run last, so they see the new filters.
        activity.viewModel?.filterItems = editList

        activity.updateFilterText()
        activity.reloadFirstPage()
    }
}
