package com.renbevo.modulemanager.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

class FilterSelectionCallback(
    private val activity: ManagerClueCustomerListActivity
) : (ArrayList<DEditInterface>) -> Unit {

    override fun invoke(list: ArrayList<DEditInterface>) {
        // Each item adds its request fields to this map through setRequest, and the keys read
        // below come from it.
        val map = HashMap<String, Any>()
        list.forEach { item -> item.setRequest(map) }
        // Each list is rebuilt from a comma-separated value, so "1,3" gives ["1","3"]. A missing
        // or empty key clears the list, so a cleared filter leaves no old values.
        if (map.containsKey("intentionPurpose") && map.getValue("intentionPurpose").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.getIntentionPurpose()?.clear()
            activity.viewModel?.getIntentionPurpose()
                ?.addAll(map.getValue("intentionPurpose").toString().split(","))
        } else {
            activity.viewModel?.getIntentionPurpose()?.clear()
        }
        if (map.containsKey("customerMaintain") && map.getValue("customerMaintain").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.getCustomerMaintain()?.clear()
            activity.viewModel?.getCustomerMaintain()
                ?.addAll(map.getValue("customerMaintain").toString().split(","))
        } else {
            activity.viewModel?.getCustomerMaintain()?.clear()
        }
        if (map.containsKey("intentionTotalPrice") && map.getValue("intentionTotalPrice").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.getIntentionTotalPrice()?.clear()
            activity.viewModel?.getIntentionTotalPrice()
                ?.addAll(map.getValue("intentionTotalPrice").toString().split(","))
        } else {
            activity.viewModel?.getIntentionTotalPrice()?.clear()
        }
        if (map.containsKey("intentionArea") && map.getValue("intentionArea").toString().isNotEmpty()
        ) {
            activity.viewModel?.getIntentionArea()?.clear()
            activity.viewModel?.getIntentionArea()
                ?.addAll(map.getValue("intentionArea").toString().split(","))
        } else {
            activity.viewModel?.getIntentionArea()?.clear()
        }
        if (map.containsKey("intentionHouseType") && map.getValue("intentionHouseType").toString()
                .isNotEmpty()
        ) {
            activity.viewModel?.getIntentionHouseType()?.clear()
            activity.viewModel?.getIntentionHouseType()
                ?.addAll(map.getValue("intentionHouseType").toString().split(","))
        } else {
            activity.viewModel?.getIntentionHouseType()?.clear()
        }
        if (map.containsKey("intentionLevel") && map.getValue("intentionLevel").toString().isNotEmpty()) {
            activity.viewModel?.getIntentionLevel()?.clear()
            activity.viewModel?.getIntentionLevel()
                ?.addAll(map.getValue("intentionLevel").toString().split(","))
        } else {
            activity.viewModel?.getIntentionLevel()?.clear()
        }
        LogUtil.e("BBB", "size" + activity.viewModel?.getCustomerMaintain()?.size)
        // Mark-all-read runs only when a maintain filter is set and customers are loaded. Its
        // callback does nothing.
        if ((activity.viewModel?.getCustomerMaintain()?.size ?: 0) > 0
            && activity.viewModel!!.getCustomerList().size > 0) {
            activity.viewModel?.markAllCustomersRead(NoOpAction)
        }
        // Viewmodel state is stored first, then the filter text and the list are refreshed.
        activity.viewModel?.setStandingBookList(list)
        activity.callUpdateFilterText()
        activity.callReloadList()
    }
}
