/*
 * Loads the paged daily report list for one organization over a date range. setBundle reads the
 * range, organization id and level from the launch arguments and fills the user's work number and
 * name. organizationName comes from updateOrganizationName, and statusType is not set here, so it
 * stays 0 unless a caller changes it. onPageLoader calls loadDayReportList, which builds the
 * request from these fields, turns statusType into a filter and appends each page into resultList.
 * Each request reads the fields at that moment, so they must be set before a page loads.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.ManagerCaseDailyListRequest
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyListResult
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyResult

/**
 * 报备日报
 */
class ManagerCaseDailyModel : DailyViewModel() {

    // 信息列表
    var resultList = ArrayList<ManagerCaseDailyResult>()
    // 开始时间
    var startTime: String? = null
    // 结束时间
    var endTime: String? = null

    var selectDateType: String? = null

    /**
     * 0, and any value outside 1 to 4, sends neither a house status nor a focus filter.
     */
    var statusType: Int = 0
    var organizationId: String? = null
    var organizationLevel: String? = null
    var organizationName: String? = null

    var workNo: String? = null
    var userName: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Each key is read only if present, so a missing key keeps the earlier value;
        // organizationName is never taken from the bundle.
        bundle?.let {
            if (it.containsKey("start_time")) {
                startTime = it.getString("start_time")
            }
            if (it.containsKey("end_time")) {
                endTime = it.getString("end_time")
            }
            if (it.containsKey("select_date_type")) {
                selectDateType = it.getString("select_date_type")
            }
            if (it.containsKey("organization_id")) {
                organizationId = it.getString("organization_id")
            }
            if (it.containsKey("organization_level")) {
                organizationLevel = it.getString("organization_level")
            }
        }

        this.getPersonalInfo {
            this.workNo = it?.workNo
            this.userName = it?.userName

        }
    }


    private fun loadDayReportList(pageIndex: Int, pageSize: Int) {
        val apiStoresDaily = apiStores
        val request = ManagerCaseDailyListRequest()
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(endTime)
        request.level = this.organizationLevel
        request.orgId = this.organizationId
        request.orgName = this.organizationName
        request.page = pageIndex
        request.rows = pageSize


        // 1, 2 or 3 send housesStatus as a one-element list of that value, e.g. statusType 2 gives
        // [2]; 4 sets isFocusOn to true instead and leaves housesStatus unset.
        when (statusType) {
            1 -> {
                request.housesStatus = ArrayList<Int>().apply {
                    this.add(1)
                }
            }
            2 -> {
                request.housesStatus = ArrayList<Int>().apply {
                    this.add(2)
                }
            }
            3 -> {
                request.housesStatus = ArrayList<Int>().apply {
                    this.add(3)
                }
            }
            4 -> {
                request.isFocusOn = true
            }
        }


        httpRequest(
            apiStoresDaily.orgDayReportList(getRequest(request)),
            {

                // Clearing depends on mIPage reporting the first page; if mIPage is null, the old
                // rows stay and the new page is appended.
                if (mIPage?.isFirstPage() == true) {
                    this.resultList.clear()
                }
                it?.let {
                    it.list?.let { this.resultList.addAll(it) }
                }

                mIPage?.setLoadStatus(
                    this.resultList.size >= StringUtls.stringToInt(it?.pages)
                )

                onFinishLoad(true)
            },
            {
                // On failure resultList is left as it was, and only onFinishLoad(false) is
                // reported.
                onFinishLoad(false)
            },
            {

            },
            ManagerCaseDailyListResult::class.java
        )
    }

    /**
     * Stores the name that the next loadDayReportList sends as orgName, then calls next.
     */
    fun updateOrganizationName(
        organizationName: String?,
        next: () -> Unit
    ) {
        this.organizationName = organizationName
        if (this.organizationName == organizationName) {
            next()
        }
    }


    override fun isPage() = true
    /**
     * Runs the base class page handling first, then requests that page from loadDayReportList.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadDayReportList(pageIndex, pageSize)
    }


}
