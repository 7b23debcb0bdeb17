package com.renbevo.modulemanager.ui.activity.distribute

import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.LogUtil

/**
 * 客户筛选条件回调
 */
internal class RequestFilterCallback(
    private val activity: DistributeCustomerActivity
) : Function1<ArrayList<DEditInterface>, Unit?> {

    override fun invoke(editList: ArrayList<DEditInterface>) {
        applyRequestFilters(editList)
    }

    private fun applyRequestFilters(editList: ArrayList<DEditInterface>) {
        // Each edit item writes its own keys into this map; the keys read below decide which view
        // model lists are refilled.
        val request = HashMap<String, Any>()
        editList.forEach { e -> e.setRequest(request) }
        // Values are comma-separated strings, e.g. "a,b" becomes [a, b]. A missing or empty value
        // clears the list, so old selections never outlive a new filter.
        if (request.containsKey("intentionPurpose") && request["intentionPurpose"].toString().isNotEmpty()) {
            activity.getViewModel()?.getIntentionPurposeList()?.clear()
            activity.getViewModel()?.getIntentionPurposeList()?.addAll(request["intentionPurpose"].toString().split(","))
        } else {
            activity.getViewModel()?.getIntentionPurposeList()?.clear()
        }
        if (request.containsKey("customerMaintain") && request["customerMaintain"].toString().isNotEmpty()) {
            activity.getViewModel()?.customerMaintainList?.clear()
            activity.getViewModel()?.customerMaintainList?.addAll(request["customerMaintain"].toString().split(","))
        } else {
            activity.getViewModel()?.customerMaintainList?.clear()
        }
        if (request.containsKey("intentionTotalPrice") && request["intentionTotalPrice"].toString().isNotEmpty()) {
            activity.getViewModel()?.getIntentionTotalPriceList()?.clear()
            activity.getViewModel()?.getIntentionTotalPriceList()?.addAll(request["intentionTotalPrice"].toString().split(","))
        } else {
            activity.getViewModel()?.getIntentionTotalPriceList()?.clear()
        }
        if (request.containsKey("intentionArea") && request["intentionArea"].toString().isNotEmpty()) {
            activity.getViewModel()?.getIntentionAreaList()?.clear()
            activity.getViewModel()?.getIntentionAreaList()?.addAll(request["intentionArea"].toString().split(","))
        } else {
            activity.getViewModel()?.getIntentionAreaList()?.clear()
        }
        if (request.containsKey("intentionHouseType") && request["intentionHouseType"].toString().isNotEmpty()) {
            activity.getViewModel()?.getIntentionHouseTypeList()?.clear()
            activity.getViewModel()?.getIntentionHouseTypeList()?.addAll(request["intentionHouseType"].toString().split(","))
        } else {
            activity.getViewModel()?.getIntentionHouseTypeList()?.clear()
        }
        if (request.containsKey("intentionLevel") && request["intentionLevel"].toString().isNotEmpty()) {
            activity.getViewModel()?.intentionLevelList?.clear()
            activity.getViewModel()?.intentionLevelList?.addAll(request["intentionLevel"].toString().split(","))
        } else {
            activity.getViewModel()?.intentionLevelList?.clear()
        }

        LogUtil.e("BBB", "size" + activity.getViewModel()?.customerMaintainList?.size)
        // Runs only when customerMaintain has entries and the choose list is non-empty;
        // getChooseList must not return null here, or the !! throws.
        if ((activity.getViewModel()?.customerMaintainList?.size ?: 0) > 0 && activity.getViewModel()?.chooseList!!.size > 0) {
            activity.getViewModel()?.requestData(ClearFilterCallback.instance)
        }

        activity.getViewModel()?.setFilterEditList(editList)

        // Filter lists and the edit list are stored before these two calls, so both read the
        // updated filters.
        activity.onCustomerFilterReset()
        activity.reloadData()
    }
}
