/*
 * Loads a paged list of recommend records plus a tab statistics list, both filtered by the date
 * range from setBundle and an optional building name. Each page load fires both HTTP calls: the
 * tabs are replaced as a whole, and the records are appended to recordList or replace it on page
 * 1.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.result.record.RecommendListData
import com.renbevo.modulecoreestate.model.result.record.RecommendRecordListResult
import com.renbevo.modulecoreestate.model.result.record.RecommendRecordTabResult
import com.renbevo.modulecoreestate.model.result.record.RecordStatisticsRequest

class RecommendRecordViewModel : BaseObservableViewModel() {

    var startTime: String? = null
    var endTime: String? = null
    var buildingName: String? = null
    var contentType: String? = null
    var recordList = arrayListOf<RecommendListData>()
    var tabList = arrayListOf<TabLeftInterface>()
    private fun loadRecommendRecords(page: Int, rows: Int, callback: () -> Unit) {
        val map = RecordStatisticsRequest().apply {
            this.endTime = DateUtils.getEndTime(this@RecommendRecordViewModel.endTime)
            this.startTime = DateUtils.getStartTime(this@RecommendRecordViewModel.startTime)
            this.page = page
            this.rows = rows
            this.contentType = this@RecommendRecordViewModel.contentType
            this@RecommendRecordViewModel.contentType?.let {
                this.contentType = this@RecommendRecordViewModel.contentType
            }
            // buildingName is copied only when set, so a null leaves the request's own default in
            // place.
            this@RecommendRecordViewModel.buildingName?.let {
                this.buildingName = this@RecommendRecordViewModel.buildingName
            }
        }
        httpRequest(apiStores.getRecommendRecordRightList(getRequest(map)), {
            // Page 1 empties the list so a refresh does not duplicate rows; the !! requires mIPage
            // to be attached before a response arrives.
            if (mIPage!!.isFirstPage) {
                recordList.clear()
            }
            if (it != null) {
                recordList.addAll(it.records)
                // Passes true once the loaded rows reach the server total, e.g. total 25 with rows
                // 10 becomes true after the third page brings the list to 25 items.
                mIPage?.setLoadStatus(it.total <= recordList.size)
            }
            callback.invoke()
            onFinishLoad(true)
        }, {
            // On failure the list keeps its previous rows.
            onFinishLoad(false)
        }, {

        }, RecommendRecordListResult::class.java
        )
    }

    fun loadLeftTabs() {
        val map = RecordStatisticsRequest().apply {
            this.endTime = DateUtils.getEndTime(this@RecommendRecordViewModel.endTime)
            this.startTime = DateUtils.getStartTime(this@RecommendRecordViewModel.startTime)
            this.page = 1
            // Tabs are not paged: page 1 with up to 1000 rows is requested, and contentType is not
            // sent.
            this.rows = 1000
            this@RecommendRecordViewModel.buildingName?.let {
                this.buildingName = this@RecommendRecordViewModel.buildingName
            }
        }

        httpRequest(apiStores.getRecommendRecordLeftStatistics(getRequest(map)), {
            if (it != null) {
                tabList.clear()
                tabList.addAll(it)
            }
            onFinishLoad(true)
        }, {

        }, {

        }, object : TypeToken<ArrayList<RecommendRecordTabResult>>() {

        }, isLoadingFirst()
        )

    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Both requests start together with no ordering between their responses, and tabs are
        // fetched again on every page, not only the first.
        loadLeftTabs()
        loadRecommendRecords(pageIndex, pageSize) {

        }

    }


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // A missing key or a null bundle sets the field to null, clearing any earlier value.
        startTime = bundle?.getString("start_time")
        endTime = bundle?.getString("end_time")
    }

    override fun isPage(): Boolean = true

}
