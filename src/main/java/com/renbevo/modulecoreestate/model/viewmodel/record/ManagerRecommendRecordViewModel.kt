/*
 * Loads recommendation statistics for a date range and an optional building: a list of per-tab
 * totals and a paged list of records. The paging base calls onPageLoader for each page, which
 * sends both requests with the same startDate, endDate and buildingName. The record request also
 * filters by contentType. Replies fill the shared records and tabs lists; records is cleared on
 * the first page and tabs on every tab reply, so reloads don't duplicate entries.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.result.record.RecommendListData
import com.renbevo.modulecoreestate.model.result.record.RecommendRecordListResult
import com.renbevo.modulecoreestate.model.result.record.RecommendRecordTabResult
import com.renbevo.modulecoreestate.model.result.record.RecordStatisticsRequest

class ManagerRecommendRecordViewModel : BaseObservableViewModel() {

    var buildingName: String? = null
    var contentType: String? = null
    var records = ArrayList<RecommendListData>()
    var tabs = ArrayList<TabLeftInterface>()

    /**
     * Both bounds start from the same first element of getCurrentDays, so the initial range is one
     * day; getStartTime and getEndTime convert them when each request is built.
     */
    var startDate: String? = DateUtils.getCurrentDays()[0]
    var endDate: String? = DateUtils.getCurrentDays()[0]

    private fun loadRecommendRecords(page: Int, rows: Int, nextStep: () -> Unit) {
        val request = RecordStatisticsRequest()
        request.endTime = DateUtils.getEndTime(endDate)
        request.startTime = DateUtils.getStartTime(startDate)
        request.page = page
        request.rows = rows
        request.contentType = contentType
        contentType?.let { request.contentType = it }
        buildingName?.let { request.buildingName = it }

        httpRequest(
            apiStores.getRecommendRecordRightList(getRequest(request)),
            {
                // Only the first page clears the list, so later pages append to it; a refresh back
                // to page 1 drops all held rows before the new ones are added.
                if (mIPage!!.isFirstPage) {
                    records.clear()
                }

                it?.run {
                    this@ManagerRecommendRecordViewModel.records.addAll(this.records)

                    // Paging stops once the held rows reach the server total: with total 45 and 40
                    // held, loading goes on; after 20 more arrive, 45 <= 60 marks it finished.
                    val total = this.total
                    (mIPage)?.loadStatus = total <= this@ManagerRecommendRecordViewModel.records.size
                }

                // nextStep runs before onFinishLoad(true), so a caller's follow-up sees the
                // updated list.
                nextStep()

                onFinishLoad(true)
            }, { onFinishLoad(false) }, {},
            RecommendRecordListResult::class.java
        )
    }

    fun loadLeftTabs() {
        val request = RecordStatisticsRequest()
        request.endTime = DateUtils.getEndTime(endDate)
        request.startTime = DateUtils.getStartTime(startDate)
        request.page = 1
        // A single page of up to 1000 rows fetches all tab totals in one call; contentType is not
        // sent, so tab totals don't depend on the selected type.
        request.rows = 1000

        buildingName?.let { request.buildingName = it }
        httpRequest(
            apiStores.getRecommendRecordLeftStatistics(getRequest(request)),
            {
                it?.run {
                    tabs.clear()
                    tabs.addAll(this)
                }
                onFinishLoad(true)
            }, { }, { },
            RecordTabTypeToken(),
            isLoadingFirst()
        )
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Tabs are reloaded on every page, not only the first.
        loadLeftTabs()
        loadRecommendRecords(pageIndex, pageSize) {}
    }

    override fun isPage() = true

    /**
     * Subclassing TypeToken keeps the generic element type at runtime, so the reply parses into
     * RecommendRecordTabResult items.
     */
    private class RecordTabTypeToken : TypeToken<ArrayList<RecommendRecordTabResult>>()

}
