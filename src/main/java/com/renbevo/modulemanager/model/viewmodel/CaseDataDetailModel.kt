/*
 * Keeps the sales summary rows a screen shows and reloads them from the sales statistics API. Set
 * startTime and endTime before a "CUSTOM" load; other date types ignore them.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle

import com.lorlatra.commonlibrary.model.request.SalesDataSummaryRequest
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel

class CaseDataDetailModel : ApiStoreViewModel() {
    var dataSummaries = ArrayList<DataSummaryBean>()
    var startTime: String? = null
    var endTime: String? = null
    fun loadSalesSummary(dateType:String?,next: () -> Unit) {
        val request = apiStores.salesStatistics(
            getRequest(SalesDataSummaryRequest().also {
                // Only a custom range sends explicit start and end times
                if (dateType=="CUSTOM"){
                    it.startTime = DateUtils.getStartTime(startTime)
                    it.endTime=DateUtils.getEndTime(endTime)
                }
                it.dateType = dateType }))
        // The token carries the full list type, so the response can be parsed into DataSummaryBean
        // items.
        httpRequest<ArrayList<DataSummaryBean>>(request, {
            // Cleared first, so a null result leaves the list empty rather than stale; next still
            // runs.
            dataSummaries.clear()
            it?.let { list->
                dataSummaries.addAll(list) }
            next.invoke()
        }, {

        }, { }, DataSummaryListToken())
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
    }
}
