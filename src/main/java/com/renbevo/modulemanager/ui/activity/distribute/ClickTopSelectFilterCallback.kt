/*
 * Turns the filter editors' choices into view-model filter lists, then reloads the list. Each
 * editor writes its request fields into one shared map. Six keys are then split on commas into
 * matching lists, each cleared first, so a missing or empty key leaves that filter empty. If a
 * maintenance filter is set and customerIds is not empty, markCustomersRead is called with a no-op
 * action. The editors are kept, then the more-filter summary and the data are refreshed, in that
 * order.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

internal class ClickTopSelectFilterCallback(private val activity: PublicCustomerDistributeActivity) : (ArrayList<DEditInterface>) -> Unit {

    override fun invoke(list: ArrayList<DEditInterface>) {
        val map = HashMap<String, Any>()
        //收集数据
        for (dEditInterface in list) {
            dEditInterface.setRequest(map) //收集request
        }

        // containsKey is checked first because a missing entry's toString() is "null", which is
        // not empty. Example: a value "a,b" becomes the two items a and b.
        if (map.containsKey("intentionPurpose") && map["intentionPurpose"].toString().isNotEmpty()) {
            activity.viewModel?.intentionPurpose?.clear()
            activity.viewModel?.intentionPurpose?.addAll(map["intentionPurpose"].toString().split(","))
        } else {
            activity.viewModel?.intentionPurpose?.clear()
        }
        if (map.containsKey("customerMaintain") && map["customerMaintain"].toString().isNotEmpty()) {
            activity.viewModel?.customerMaintain?.clear()
            activity.viewModel?.customerMaintain?.addAll(map["customerMaintain"].toString().split(","))
        } else {
            activity.viewModel?.customerMaintain?.clear()
        }
        if (map.containsKey("intentionTotalPrice") && map["intentionTotalPrice"].toString().isNotEmpty()) {
            activity.viewModel?.intentionTotalPrice?.clear()
            activity.viewModel?.intentionTotalPrice?.addAll(map["intentionTotalPrice"].toString().split(","))
        } else {
            activity.viewModel?.intentionTotalPrice?.clear()
        }
        if (map.containsKey("intentionArea") && map["intentionArea"].toString().isNotEmpty()) {
            activity.viewModel?.intentionArea?.clear()
            activity.viewModel?.intentionArea?.addAll(map["intentionArea"].toString().split(","))
        } else {
            activity.viewModel?.intentionArea?.clear()
        }
        if (map.containsKey("intentionHouseType") && map["intentionHouseType"].toString().isNotEmpty()) {
            activity.viewModel?.intentionHouseType?.clear()
            activity.viewModel?.intentionHouseType?.addAll(map["intentionHouseType"].toString().split(","))
        } else {
            activity.viewModel?.intentionHouseType?.clear()
        }
        if (map.containsKey("intentionLevel") && map["intentionLevel"].toString().isNotEmpty()) {
            activity.viewModel?.intentionLevel?.clear()
            activity.viewModel?.intentionLevel?.addAll(map["intentionLevel"].toString().split(","))
        } else {
            activity.viewModel?.intentionLevel?.clear()
        }

        // By this point, customerMaintain has just been rebuilt from the map.
        LogUtil.e("BBB", "size" + activity.viewModel?.customerMaintain?.size)
        activity.viewModel?.customerMaintain?.also {
            if (it.size > 0) {
                // The !! holds here because this block only runs when customerMaintain was reached
                // through a non-null view model.
                if (activity.viewModel!!.customerIds.size > 0) {
                    activity.viewModel?.markCustomersRead(ClickTopSelectNoOpAction)
                }
            }
        }
        // The editors are saved before the summary refresh and reload that follow.
        activity.viewModel?.editList = list
        activity.updateMoreSummary()
        activity.reloadData()
    }
}
