package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.NewDtCustomerListModel

/**
 * Turns submitted filter items into request parameters and copies the list-valued ones into the
 * view model before reloading.
 */
class RequestFilterCallback(
    private val activity: NewDtCustomerListActivity
) : (ArrayList<DEditInterface>) -> Unit {

    override fun invoke(lists: ArrayList<DEditInterface>) {
        // Filled by each item's setRequest. Only the six keys checked below are read here.
        val hashMap = HashMap<String, Any>()
        lists.forEach {
            it.setRequest(hashMap)
        }
        // A present, non-empty value is split on commas after toString, so "a,b" becomes [a, b]. A
        // missing key or empty string clears the list. If the view model list is null, both
        // branches do nothing. The same rule holds for each key below.
        if (hashMap.containsKey("intentionPurpose") && hashMap.getValue("intentionPurpose")
                .toString() != ""
        ) {
            (activity.viewModel as NewDtCustomerListModel?)?.apply {
                getIntentionPurpose()?.clear()
            }
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionPurpose()?.addAll(
                hashMap.getValue("intentionPurpose").toString().split(",")
            )
        } else {
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionPurpose()?.clear()
        }
        if (hashMap.containsKey("customerMaintain") && hashMap.getValue("customerMaintain")
                .toString() != ""
        ) {
            (activity.viewModel as NewDtCustomerListModel?)?.apply {
                getCustomerMaintain()?.clear()
            }
            (activity.viewModel as NewDtCustomerListModel?)?.getCustomerMaintain()?.addAll(
                hashMap.getValue("customerMaintain")
                    .toString().split(",")
            )
        } else {
            (activity.viewModel as NewDtCustomerListModel?)?.getCustomerMaintain()?.clear()
        }
        if (hashMap.containsKey("intentionTotalPrice") && hashMap.getValue("intentionTotalPrice")
                .toString() != ""
        ) {
            (activity.viewModel as NewDtCustomerListModel?)?.apply {
                getIntentionTotalPrice()?.clear()
            }
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionTotalPrice()?.addAll(
                hashMap.getValue("intentionTotalPrice")
                    .toString().split(",")
            )
        } else {
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionTotalPrice()?.clear()
        }
        if (hashMap.containsKey("intentionArea") && hashMap.getValue("intentionArea")
                .toString() != ""
        ) {
            (activity.viewModel as NewDtCustomerListModel?)?.apply {
                getIntentionArea()?.clear()
            }
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionArea()?.addAll(
                hashMap.getValue("intentionArea").toString().split(",")
            )
        } else {
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionArea()?.clear()
        }
        if (hashMap.containsKey("intentionHouseType") && hashMap.getValue("intentionHouseType")
                .toString() != ""
        ) {
            (activity.viewModel as NewDtCustomerListModel?)?.apply {
                getIntentionHouseType()?.clear()
            }
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionHouseType()?.addAll(
                hashMap.getValue("intentionHouseType")
                    .toString().split(",")
            )
        } else {
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionHouseType()?.clear()
        }
        if (hashMap.containsKey("intentionLevel") && hashMap.getValue("intentionLevel")
                .toString() != ""
        ) {
            (activity.viewModel as NewDtCustomerListModel?)?.apply {
                getIntentionLevel()?.clear()
            }
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionLevel()?.addAll(
                hashMap.getValue("intentionLevel")
                    .toString().split(",")
            )
        } else {
            (activity.viewModel as NewDtCustomerListModel?)?.getIntentionLevel()?.clear()
        }
        LogUtil.e("BBB", "size" + (activity.viewModel as NewDtCustomerListModel?)?.getCustomerMaintain()?.size)
        // The first check is false when viewModel is null, so the !! after it is only reached with
        // a view model present. Read status changes only with a maintenance filter and at least
        // one read id.
        if (((activity.viewModel as NewDtCustomerListModel?)?.getCustomerMaintain()?.size ?: 0) > 0
            && (activity.viewModel!! as NewDtCustomerListModel).getReadIds().size > 0) {
            (activity.viewModel as NewDtCustomerListModel?)?.changCustomerHasReadStatus(NoOpCallback)
        }
        (activity.viewModel as NewDtCustomerListModel?)?.apply {
            // Raw items are stored after the parameter lists are rebuilt. Tabs refresh and the
            // first page loads only once all filter state is set.
            setStandingBookList(lists)
        }
        activity.updateCustomerFilterText()
        activity.viewModel?.loadFirst()
    }
}
