/*
 * Turns the filter panel's edited items into view-model filter lists. Each item writes its request
 * parameters into one shared map, and six comma-separated keys are then split into their matching
 * lists. It may then update read status, stores the items, refreshes the filter label and reloads.
 * Every list update must finish before loadFirst so that the reload sees it.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

class RequestFilterCallback(
    private val activity: NewDtCustomerListActivity
) : (ArrayList<DEditInterface>) -> Unit {

    override fun invoke(lists: ArrayList<DEditInterface>) {
        // setRequest on each item fills this map; any key that no item sets is treated below like
        // an empty value.
        val hashMap = HashMap<String, Any>()
        lists.forEach {
            it.setRequest(hashMap)
        }
        // All six blocks follow one rule: a present value whose string form is not empty replaces
        // the list's contents with its comma-split parts, e.g. "1,3" gives ["1", "3"] and "1,,3"
        // gives three parts including an empty one. A missing key or empty string empties the
        // list. Clearing first stops earlier selections from accumulating.
        if (hashMap.containsKey("intentionPurpose") && hashMap.getValue("intentionPurpose")
                .toString() != ""
        ) {
            activity.viewModel?.apply {
                getIntentionPurpose()?.clear()
            }
            activity.viewModel?.getIntentionPurpose()?.addAll(
                hashMap.getValue("intentionPurpose").toString().split(",")
            )
        } else {
            activity.viewModel?.getIntentionPurpose()?.clear()
        }
        if (hashMap.containsKey("customerMaintain") && hashMap.getValue("customerMaintain")
                .toString() != ""
        ) {
            activity.viewModel?.apply {
                getCustomerMaintain()?.clear()
            }
            activity.viewModel?.getCustomerMaintain()?.addAll(
                hashMap.getValue("customerMaintain")
                    .toString().split(",")
            )
        } else {
            activity.viewModel?.getCustomerMaintain()?.clear()
        }
        if (hashMap.containsKey("intentionTotalPrice") && hashMap.getValue("intentionTotalPrice")
                .toString() != ""
        ) {
            activity.viewModel?.apply {
                getIntentionTotalPrice()?.clear()
            }
            activity.viewModel?.getIntentionTotalPrice()?.addAll(
                hashMap.getValue("intentionTotalPrice")
                    .toString().split(",")
            )
        } else {
            activity.viewModel?.getIntentionTotalPrice()?.clear()
        }
        if (hashMap.containsKey("intentionArea") && hashMap.getValue("intentionArea")
                .toString() != ""
        ) {
            activity.viewModel?.apply {
                getIntentionArea()?.clear()
            }
            activity.viewModel?.getIntentionArea()?.addAll(
                hashMap.getValue("intentionArea").toString().split(",")
            )
        } else {
            activity.viewModel?.getIntentionArea()?.clear()
        }
        if (hashMap.containsKey("intentionHouseType") && hashMap.getValue("intentionHouseType")
                .toString() != ""
        ) {
            activity.viewModel?.apply {
                getIntentionHouseType()?.clear()
            }
            activity.viewModel?.getIntentionHouseType()?.addAll(
                hashMap.getValue("intentionHouseType")
                    .toString().split(",")
            )
        } else {
            activity.viewModel?.getIntentionHouseType()?.clear()
        }
        if (hashMap.containsKey("intentionLevel") && hashMap.getValue("intentionLevel")
                .toString() != ""
        ) {
            activity.viewModel?.apply {
                getIntentionLevel()?.clear()
            }
            activity.viewModel?.getIntentionLevel()?.addAll(
                hashMap.getValue("intentionLevel")
                    .toString().split(",")
            )
        } else {
            activity.viewModel?.getIntentionLevel()?.clear()
        }
        LogUtil.e("BBB", "size" + activity.viewModel?.getCustomerMaintain()?.size)
        // The read-status update runs only when a customer-maintain filter is set and there are
        // read ids; if viewModel is null the left side is 0, so && stops before viewModel!! is
        // reached.
        if ((activity.viewModel?.getCustomerMaintain()?.size ?: 0) > 0
            && activity.viewModel!!.getReadIds().size > 0) {
            // NoOpCallback is passed because no follow-up is needed after the status change.
            activity.viewModel?.changCustomerHasReadStatus(NoOpCallback)
        }
        activity.viewModel?.apply {
            // The raw items are stored after the split lists are filled and before the label
            // refresh and reload.
            setStandingBookList(lists)
        }
        activity.updateCustomerFilterText()
        activity.viewModel?.loadFirst()
    }
}
