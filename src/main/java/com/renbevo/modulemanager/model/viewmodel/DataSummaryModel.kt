/*
 * Loads the sales data summary through a CommonViewModel built in init and keeps the latest result
 * in summaries. setBundle fills buildingId from getPersonalInfo. loadSalesSummary sends the date
 * type, plus converted start and end times for custom ranges, and calls next once summaries is
 * refreshed.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.SalesDataSummaryRequest
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel

class DataSummaryModel : ApiStoreViewModel() {

    var buildingId: String? = null
    var startTime: String? = null // 开始时间
    var endTime: String? = null // 结束时间

    var summaries = ArrayList<DataSummaryBean>()
    var commonViewModel: CommonViewModel

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) { result ->
            buildingId = result?.buildingId
        }
    }

    fun loadSalesSummary(dateType: String?, next: () -> Unit) {
        commonViewModel
                .salesDataSummary(getRequest(SalesDataSummaryRequest().also {
                    // Only the CUSTOM type sends explicit times, which DateUtils converts from
                    // startTime and endTime; every other type sends just dateType.
                    if (dateType == "CUSTOM") {
                        it.startTime = DateUtils.getStartTime(startTime)
                        it.endTime = DateUtils.getEndTime(endTime)
                    }

                    it.dateType = dateType
                })) { summary ->
                    summaries.clear()
                    // A null summary leaves the list empty, but next is still called.
                    if (null != summary) summaries.add(summary)
                    next.invoke()
                }
    }

    init {
        // commonViewModel has no initializer, so this block must assign it; it is built with this
        // model as its argument.
        commonViewModel = CommonViewModel(this)
    }


}
