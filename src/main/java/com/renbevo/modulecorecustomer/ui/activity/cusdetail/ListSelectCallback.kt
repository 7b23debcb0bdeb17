/*
 * Turns a list of edited filter items into the view model's filter lists and reloads the list.
 * Each DEditInterface writes into one shared map, then six keys are each split on commas into
 * their matching list, which is cleared first so earlier choices never remain. Finally the items
 * themselves are stored on the view model, and the filter count and list are refreshed, in that
 * order. If viewModel or any of its lists is null, the safe calls skip that step silently.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

class ListSelectCallback(private val activity: ClueCustomerListActivity) : (ArrayList<DEditInterface>) -> Unit {
    
    override fun invoke(list: ArrayList<DEditInterface>) {
        // Every item's setRequest writes into this one map, so the key checks below see the
        // combined result of the whole list.
        val response = HashMap<String, Any>()
        for (obj in list) {
            obj.setRequest(response)
        }
        // A missing key or a value whose toString is empty clears the list; otherwise "a,b"
        // becomes the two entries a and b. split keeps empty pieces, so "a,,b" yields three
        // entries, the middle one empty. The same pattern repeats for each key below.
        if (response.containsKey("intentionPurpose") && response.getValue("intentionPurpose").toString().isNotEmpty()) {
            activity.viewModel?.intentionPurposes?.clear()
            activity.viewModel?.intentionPurposes?.addAll(response.getValue("intentionPurpose").toString().split(","))
        } else {
            activity.viewModel?.intentionPurposes?.clear()
        }
        if (response.containsKey("customerMaintain") && response.getValue("customerMaintain").toString().isNotEmpty()) {
            activity.viewModel?.customerMaintenance?.clear()
            activity.viewModel?.customerMaintenance?.addAll(response.getValue("customerMaintain").toString().split(","))
        } else {
            activity.viewModel?.customerMaintenance?.clear()
        }
        if (response.containsKey("intentionTotalPrice") && response.getValue("intentionTotalPrice").toString().isNotEmpty()) {
            activity.viewModel?.intentionTotalPrices?.clear()
            activity.viewModel?.intentionTotalPrices?.addAll(response.getValue("intentionTotalPrice").toString().split(","))
        } else {
            activity.viewModel?.intentionTotalPrices?.clear()
        }
        if (response.containsKey("intentionArea") && response.getValue("intentionArea").toString().isNotEmpty()) {
            activity.viewModel?.intentionAreas?.clear()
            activity.viewModel?.intentionAreas?.addAll(response.getValue("intentionArea").toString().split(","))
        } else {
            activity.viewModel?.intentionAreas?.clear()
        }
        if (response.containsKey("intentionHouseType") && response.getValue("intentionHouseType").toString().isNotEmpty()) {
            activity.viewModel?.intentionHouseTypes?.clear()
            activity.viewModel?.intentionHouseTypes?.addAll(response.getValue("intentionHouseType").toString().split(","))
        } else {
            activity.viewModel?.intentionHouseTypes?.clear()
        }
        if (response.containsKey("intentionLevel") && response.getValue("intentionLevel").toString().isNotEmpty()) {
            activity.viewModel?.intentionLevels?.clear()
            activity.viewModel?.intentionLevels?.addAll(response.getValue("intentionLevel").toString().split(","))
        } else {
            activity.viewModel?.intentionLevels?.clear()
        }
        LogUtil.e("BBB", "size" + activity.viewModel?.customerMaintenance?.size)
        if (activity.viewModel?.customerMaintenance != null && activity.viewModel?.customerMaintenance!!.size > 0) {
            activity.viewModel?.customerTags!!.size
        }
        // Stored before refreshFilterCount and reloadList run, so both are called only after every
        // filter list and the item list hold the new selection.
        activity.viewModel?.dEditInterfaces = list
        activity.refreshFilterCount()
        activity.reloadList()
    }
}
