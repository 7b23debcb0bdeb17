/*
 * Turns the filter panel's chosen items into the view model's filter lists, then reloads the
 * customer list. Each item writes its values into one shared map through setRequest. Six keys are
 * then read back, and each key's comma-joined value is split into its matching list. A missing or
 * empty key clears that list. After that the items are saved on the view model, the filter text is
 * updated and the list is reloaded.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

class FilterSelectionCallback(
    private val activity: ManagerClueCustomerListActivity
) : (ArrayList<DEditInterface>) -> Unit {

    override fun invoke(list: ArrayList<DEditInterface>) {
        val map = HashMap<String, Any>()
        // All items share one map, so a later item that sets the same key overwrites an earlier
        // one.
        list.forEach { item -> item.setRequest(map) }
        // For example, "a,b" becomes [a, b]. Clearing before addAll replaces the old values rather
        // than appending to them.
        if (map.containsKey("intentionPurpose") && map.getValue("intentionPurpose").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.intentionPurpose?.clear()
            activity.viewModel?.intentionPurpose
                ?.addAll(map.getValue("intentionPurpose").toString().split(","))
        } else {
            activity.viewModel?.intentionPurpose?.clear()
        }
        if (map.containsKey("customerMaintain") && map.getValue("customerMaintain").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.customerMaintain?.clear()
            activity.viewModel?.customerMaintain
                ?.addAll(map.getValue("customerMaintain").toString().split(","))
        } else {
            activity.viewModel?.customerMaintain?.clear()
        }
        if (map.containsKey("intentionTotalPrice") && map.getValue("intentionTotalPrice").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.intentionTotalPrice?.clear()
            activity.viewModel?.intentionTotalPrice
                ?.addAll(map.getValue("intentionTotalPrice").toString().split(","))
        } else {
            activity.viewModel?.intentionTotalPrice?.clear()
        }
        if (map.containsKey("intentionArea") && map.getValue("intentionArea").toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionArea?.clear()
            activity.viewModel?.intentionArea
                ?.addAll(map.getValue("intentionArea").toString().split(","))
        } else {
            activity.viewModel?.intentionArea?.clear()
        }
        if (map.containsKey("intentionHouseType") && map.getValue("intentionHouseType").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.intentionHouseType?.clear()
            activity.viewModel?.intentionHouseType
                ?.addAll(map.getValue("intentionHouseType").toString().split(","))
        } else {
            activity.viewModel?.intentionHouseType?.clear()
        }
        if (map.containsKey("intentionLevel") && map.getValue("intentionLevel").toString().isNotEmpty()) {
            activity.viewModel?.intentionLevel?.clear()
            activity.viewModel?.intentionLevel
                ?.addAll(map.getValue("intentionLevel").toString().split(","))
        } else {
            activity.viewModel?.intentionLevel?.clear()
        }
        LogUtil.e("BBB", "size" + activity.viewModel?.customerMaintain?.size)
        // Marks all customers read only when a customer-maintain filter is set and the list
        // already has rows, and NoOpAction ignores the result. The !! is reached only after the
        // first test passes, which needs a non-null viewModel.
        if ((activity.viewModel?.customerMaintain?.size ?: 0) > 0
            && activity.viewModel!!.customerListResults.size > 0) {
            activity.viewModel?.markAllCustomersRead(NoOpAction)
        }
        activity.viewModel?.standingBookList = list
        activity.updateFilterText()
        // Runs last so the reload sees every updated filter list.
        activity.reloadList()
    }
}
