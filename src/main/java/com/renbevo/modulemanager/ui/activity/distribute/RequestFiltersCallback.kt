/*
 * Turns the filter items passed in into view-model filter lists, then reloads. Each item writes
 * its values into one shared map through setRequest. Six known keys are read from that map as
 * comma-separated strings and split into their matching lists. A list is cleared when its key is
 * absent or its value is empty. Finally the chosen items are stored, the filter label is refreshed
 * and the data is reloaded.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

class RequestFiltersCallback(private val activity: DistributeCluesActivity) :
    (ArrayList<DEditInterface>) -> Unit {
    override fun invoke(list: ArrayList<DEditInterface>) {
        // A fresh map is built on each call, so values from an earlier selection never carry over,
        // and items that write the same key overwrite earlier ones.
        val map = HashMap<String, Any>()
        list.forEach { it.setRequest(map) }
        // The value "A,B" becomes the list [A, B], while a missing key or empty string leaves the
        // list empty. toString is needed because the map holds Any.
        if (map.containsKey("intentionPurpose") && map.getValue("intentionPurpose")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionPurposes?.clear()
            activity.viewModel?.intentionPurposes?.addAll(
                map.getValue("intentionPurpose").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionPurposes?.clear()
        }
        if (map.containsKey("customerMaintain") && map.getValue("customerMaintain")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.customerMaintainList?.clear()
            activity.viewModel?.customerMaintainList?.addAll(
                map.getValue("customerMaintain").toString().split(",")
            )
        } else {
            activity.viewModel?.customerMaintainList?.clear()
        }
        if (map.containsKey("intentionTotalPrice") && map.getValue("intentionTotalPrice")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionTotalPrices?.clear()
            activity.viewModel?.intentionTotalPrices?.addAll(
                map.getValue("intentionTotalPrice").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionTotalPrices?.clear()
        }
        if (map.containsKey("intentionArea") && map.getValue("intentionArea")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionAreas?.clear()
            activity.viewModel?.intentionAreas?.addAll(
                map.getValue("intentionArea").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionAreas?.clear()
        }
        if (map.containsKey("intentionHouseType") && map.getValue("intentionHouseType")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionHouseTypes?.clear()
            activity.viewModel?.intentionHouseTypes?.addAll(
                map.getValue("intentionHouseType").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionHouseTypes?.clear()
        }
        if (map.containsKey("intentionLevel") && map.getValue("intentionLevel")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionLevels?.clear()
            activity.viewModel?.intentionLevels?.addAll(
                map.getValue("intentionLevel").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionLevels?.clear()
        }
        LogUtil.e("BBB", "size" + activity.viewModel?.customerMaintainList?.size)
        // When a maintenance filter is set and customer ids exist, their read status is changed
        // with an empty completion callback.
        activity.viewModel?.customerMaintainList?.let {
            if (it.size > 0 && activity.viewModel!!.customerIds.size > 0) {
                activity.viewModel?.changeCustomerReadStatus {
                }
            }
        }
        // The raw items are kept as chooseResults after the lists are filled, and only then are
        // the label refresh and reload run.
        activity.viewModel?.chooseResults = list
        activity.updateFilterText()
        activity.reloadData()
    }
}
