/*
 * Applies filter selections to the view model. Each DEditInterface writes its request values into
 * one shared map, and six intention and maintenance keys are then copied from it into view-model
 * lists. Comma-separated values become list items, and a missing or empty key clears the list.
 * Read status may then be cleared, after which the raw selections are stored, the filter text is
 * refreshed and the list is reloaded.
 */
package com.renbevo.modulemanager.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

// 筛选回调
internal class EditFilterCallback(
    private val activity: ManagerCaseCustomerListActivity
) : (java.util.ArrayList<DEditInterface>) -> Unit {
    override fun invoke(it: java.util.ArrayList<DEditInterface>) {
        // All items fill this one map through setRequest, and the map is afterwards read only by
        // key.
        val mMap = HashMap<String, Any>()
        it.forEach { it1 ->
            it1.setRequest(mMap)
        }
        // Any value is turned into text with toString, so "1,3" yields the items "1" and "3". A
        // blank value counts as no selection and only clears the list.
        if (mMap.containsKey("intentionPurpose") && mMap.getValue("intentionPurpose")
                .toString().isNotEmpty()
        ) {
            // Clearing before addAll replaces the previous selection rather than adding to it.
            activity.viewModel?.intentionPurpose?.clear()
            activity.viewModel?.intentionPurpose?.addAll(
                mMap.getValue("intentionPurpose").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionPurpose?.clear()
        }

        if (mMap.containsKey("customerMaintain") && mMap.getValue("customerMaintain")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.customerMaintain?.clear()
            activity.viewModel?.customerMaintain?.addAll(
                mMap.getValue("customerMaintain").toString().split(",")
            )
        } else {
            activity.viewModel?.customerMaintain?.clear()
        }

        if (mMap.containsKey("intentionTotalPrice") && mMap.getValue("intentionTotalPrice")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionTotalPrice?.clear()
            activity.viewModel?.intentionTotalPrice?.addAll(
                mMap.getValue("intentionTotalPrice").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionTotalPrice?.clear()
        }

        if (mMap.containsKey("intentionArea") && mMap.getValue("intentionArea")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionArea?.clear()
            activity.viewModel?.intentionArea?.addAll(
                mMap.getValue("intentionArea").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionArea?.clear()
        }

        if (mMap.containsKey("intentionHouseType") && mMap.getValue("intentionHouseType")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionHouseType?.clear()
            activity.viewModel?.intentionHouseType?.addAll(
                mMap.getValue("intentionHouseType").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionHouseType?.clear()
        }

        if (mMap.containsKey("intentionLevel") && mMap.getValue("intentionLevel")
                .toString().isNotEmpty()
        ) {
            activity.viewModel?.intentionLevel?.clear()
            activity.viewModel?.intentionLevel?.addAll(
                mMap.getValue("intentionLevel").toString().split(",")
            )
        } else {
            activity.viewModel?.intentionLevel?.clear()
        }
        LogUtil.e("BBB", "size" + activity.viewModel?.customerMaintain?.size)
        // Read status is cleared only when both customerMaintain and readStatusIds are non-empty.
        // ClearReadCallback does nothing once that finishes.
        activity.viewModel?.customerMaintain?.let { customerMaintain ->
            if (customerMaintain.size > 0
                && activity.viewModel!!.readStatusIds.size > 0
            ) {
                activity.viewModel?.changCustomerHasReadStatus(ClearReadCallback)
            }
        }

        // chooseList is set only after all the view-model lists are updated, and before
        // updateCustomerFilterText and reloadList run.
        activity.viewModel?.chooseList = it
        activity.updateCustomerFilterText()
        activity.reloadList()
    }
}
