/*
 * Holds the filter state and paged results for one building's visit records, and drives their
 * loading. setBundle takes buildingId from the personal info. Once buildingId is set, onPageLoader
 * fetches the counselor list into tabList, and only after that succeeds does it fetch one page of
 * records. Each page is appended to recordResults, which is cleared when a first page arrives,
 * while dateIndexMap tracks where each date first appears. Filters are read when each request is
 * built, so calling loadFirst after changing them re-queries with the new values.
 */
package com.renbevo.modulemanager.model.viewmodel.customer

import android.app.Activity
import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.CounselorRecordRequest
import com.renbevo.modulemanager.model.result.CounselorRecordListPage
import com.renbevo.modulemanager.model.result.CounselorRecordResult

class CaseCustomerVisitRecordModel : ApiStoreViewModel() {

    var userId: String? = null

    var buildingId: String? = null

    var cityCode: String? = null

    /**
     * Total reported by the server for the current query; reset to 0 on a first page and then set
     * from each page's total.
     */
    var totalCount = 0

    /**
     * Last page response received; replaced by every successful page load.
     */
    var recordPage: CounselorRecordListPage? = null

    var chooseMoreResult: DEditChooseMoreResult? = null
    // 顾问关键字
    var adviserKeyword: String? = null
    // 结束时间
    var visitEndDate: String? = null
    // 开始时间
    var visitStartDate: String? = null
    var orderIdList: ArrayList<String>? = null

    /**
     * Sent as isClueVisit by both the page request and the single-record request.
     */
    var clueVisit: Int? = null

    var canLoadMore: Boolean = true

    /**
     * 带看记录列表
     */
    var recordResults: ArrayList<CounselorRecordResult> = arrayListOf()

    /**
     * Maps a normalized visit date to the absolute index in recordResults of its first record;
     * e.g. on page 2 with 20 rows, a new date at index 3 of that page maps to 3 + (2 - 1) * 20 =
     * 23.
     */
    var dateIndexMap: HashMap<String, Int> = hashMapOf()

    /**
     * Used here only to load the channel groups.
     */
    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)

    /**
     * 渠道列表
     */
    var channelList: ArrayList<ChannelResult> = arrayListOf()

    var selectedChannelId: Int? = 0

    var nameOrPhone: String? = ""

    var visitChannelSources: ArrayList<String> = arrayListOf()

    /**
     * Sent only by the page request; the counselor-list request leaves this filter out.
     */
    var visitCounselorIds: ArrayList<String> = arrayListOf()

    /**
     * Replaced with the server's counselor results on each requestCounselorList call.
     */
    var tabList: ArrayList<TabLeftInterface> = arrayListOf()


    override fun isPage() = true

    /**
     * Builds a record query from the current filter fields, merges the returned page into
     * recordResults and then calls onLoaded with the whole accumulated list.
     */
    private fun requestCounselorRecords(page: Int, rows: Int, onLoaded: (records: ArrayList<CounselorRecordResult>) -> Unit) {
        val request = CounselorRecordRequest()
        request.buildingId = buildingId
        request.page = page
        request.rows = rows
        // DateUtils turns the start and end date strings into the range bounds sent to the server.
        request.clueVisitStartDate = DateUtils.getStartTime(visitStartDate)
        request.clueVisitEndDate = DateUtils.getEndTime(visitEndDate)
        request.visitChannelSource = visitChannelSources
        request.nameOrPhone = nameOrPhone
        request.adviserKeyword = adviserKeyword
        request.visitCounselorId = visitCounselorIds

        // The same type "2" is sent by the counselor-list, channel and single-record requests.
        request.type = "2"

        request.isClueVisit = clueVisit


        httpRequest(
                getApiStores().counselorRecord(getRequest(request)),
                next = { result: CounselorRecordListPage? ->
                    /**
                     * 第一页的时候，清除带看记录
                     */
                    if (mIPage!!.isFirstPage) {
                        // Clearing inside the response rather than before sending keeps the
                        // previous list intact until the new first page arrives.
                        recordResults.clear()
                        dateIndexMap.clear()
                        totalCount = 0
                    }

                    result?.let {
                        recordPage = it
                        // The index is relative to this page, which is why the page offset is
                        // added when storing a date position.
                        it.list?.forEachIndexed { index, item ->
                            if (!dateIndexMap.containsKey(StringUtls.getFitString(item.clueVisitDate))) {
                                // 日期顶部判断 ：识别记录有几个日期需要从0开始
                                dateIndexMap[StringUtls.getFitString(item.clueVisitDate)] = index + (page - 1) * rows
                            }
                            recordResults.add(item)
                        }
                        val total = result.total
                        // loadStatus becomes true once the accumulated count reaches the server
                        // total, e.g. 40 loaded of a total of 40.
                        mIPage?.loadStatus = recordResults.size >= total
                        totalCount = total
                    }

                    onLoaded(recordResults)
                    onFinishLoad(true)
                },
                error = {
                    onFinishLoad(false)
                },
                completed = {

                },
                cls = CounselorRecordListPage::class.java
        )
    }


    /**
     * 确保已加载过渠道
     */
    fun ensureChannelsLoaded(next: () -> Unit) {
        // Requests channels only while the list is empty. If the server returns no groups, the
        // next call requests them again. On error the activity is closed and next is not called.
        if (channelList.size == 0) {
            // 加载渠道
            criteriaViewModel.postQueryBaseChannelBuilding(
                    cityCode = null,
                    buildingId = buildingId,
                    type = "2",
                    next = { channelGroupResult: ChannelGroupResult? ->

                        channelList.clear()
                        channelGroupResult?.let {
                            // return@let skips addAll when createGroupList gives null, leaving the
                            // list empty while next is still called.
                            channelList.addAll(it.createGroupList("") ?: return@let)
                        }
                        next()
                    },
                    error = {
                        closeActivity()
                    }
            )
        } else {
            next()
        }
    }

    /**
     * 搜索
     */
    fun searchByAdviserKeyword(adviserKeyword: String?) {
        this.adviserKeyword = adviserKeyword
        if (this.adviserKeyword == adviserKeyword) {
            // loadFirst restarts paging, so the new keyword applies from page 1.
            loadFirst()
        }
    }

    /**
     * 搜索
     */
    fun searchByNameOrPhone(nameOrPhone: String?) {
        this.nameOrPhone = nameOrPhone
        if (this.nameOrPhone == nameOrPhone) {
            // loadFirst restarts paging, so the new name or phone filter applies from page 1.
            loadFirst()
        }
    }

    /**
     * Finishes the host only when getActivity still yields an object that is an Activity;
     * otherwise it does nothing.
     */
    fun closeActivity() {
        getActivity()?.get()?.let {
            if (it is Activity) {
                it.finish()
            }
        }
    }


    /**
     * 获取顾问列表(全量(服务器传递的数据为当前返回的全部值))
     */
    fun requestCounselorList(next: () -> Unit) {
        // Uses the page query's filters except counselor ids and isClueVisit, fetched as a single
        // page of up to 1000 rows.
        val request = CounselorRecordRequest()
        request.buildingId = buildingId
        request.page = 1
        request.rows = 1000

        request.clueVisitStartDate = DateUtils.getStartTime(visitStartDate)
        request.clueVisitEndDate = DateUtils.getEndTime(visitEndDate)
        request.visitChannelSource = visitChannelSources
        request.nameOrPhone = nameOrPhone
        request.adviserKeyword = adviserKeyword

        request.type = "2"


        // The loading indicator depends on isLoadingFirst. On error the page load ends as failed
        // and next is skipped, so no records are requested.
        httpRequest(
                flowable = getApiStores().counselorRecordAppCount(getRequest(request)),
                next = { result: ArrayList<CounselorResult>? ->
                    tabList.clear()
                    result?.let {
                        tabList.addAll(it)
                    }

                    next()
                },
                error = {
                    onFinishLoad(false)
                },

                completed = {

                },
                isShow = isLoadingFirst(),

                cls = object : TypeToken<ArrayList<CounselorResult>>(){}
        )
    }

    /**
     * Records are fetched only after the counselor list succeeds. With an empty buildingId neither
     * request is sent and no onFinishLoad is reported here.
     */
    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        if (StringUtls.isNotEmpty(buildingId)) {
            requestCounselorList {
                requestCounselorRecords(page, rows) {

                }
            }
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // buildingId set here is what allows onPageLoader to send requests.
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
            cityCode = it?.cityCode
        }
        bundle?.let {
            // The order list is read only when the key is present; otherwise orderIdList keeps its
            // previous value.
            if (it.containsKey("order_id_list")) {
                orderIdList = it.getStringArrayList("order_id_list")
            }
            LogUtil.e("fff","mCustomerIds=${orderIdList}")
        }
    }

    /**
     * A reused list holding one id, cleared before each single-record request.
     */
    var customerIds: ArrayList<String> = ArrayList(1)

    /**
     * Queries by building, this one customer id, type and isClueVisit only, without the date,
     * channel or keyword filters. It then passes the first match or null to next.
     */
    fun refreshSingleRecord(userCustomerId: String, next: (item: CounselorRecordResult?) -> Unit) {
        customerIds.clear()
        customerIds.add(userCustomerId)

        val request = CounselorRecordRequest()
        request.buildingId = buildingId
        request.page = 1
        request.rows = 20

        request.userCustomerIds = customerIds
        request.type = "2"
        request.isClueVisit = clueVisit


        httpRequest(
                getApiStores().counselorRecord(getRequest(request)),
                next = { result: CounselorRecordListPage? ->
                    var find: CounselorRecordResult? = null
                    result?.let {
                        it.list?.let { list ->
                            if (list.size > 0) {
                                // Only the first match is used; an empty or missing list yields
                                // null.
                                find = list[0]
                            }
                        }
                    }
                    next(find)
                },
                error = {

                },
                completed = {

                },
                cls = CounselorRecordListPage::class.java
        )
    }

}
