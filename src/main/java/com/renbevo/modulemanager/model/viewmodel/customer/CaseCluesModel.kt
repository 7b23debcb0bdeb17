/*
 * Backs a paged list of customer clues for one building. It holds every filter the screen can set,
 * turns those filters into list requests and counselor-count requests, and keeps the accumulated
 * rows, the counselor list and the filter option groups. onPageLoader drives each page as a chain:
 * it marks tips read, loads counselors and settles counselorId, loads tips, loads the page of
 * customers, and then reports which filters were used. ensureStandingBookLoaded and
 * ensureChannelsLoaded build the filter option groups on demand, and each fetches only while its
 * cached list is empty. setBundle seeds building, counselor, date and id filters from the launch
 * bundle, and the update methods change a keyword and restart from the first page.
 */
package com.renbevo.modulemanager.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.constant.DEFAULT_PAGE_SIZE
import com.lorlatra.commonlibrary.model.constant.loginUesr
import android.app.Activity
import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerTopRequest
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.request.customer.CaseCustomerListRequest
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListPublicCount
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.request.CustomerListReadTopRequest
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueCustomerTopResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.CaseCustomerResult

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Inherits httpRequest, getRequest, apiStores, mIPage and onFinishLoad from ApiStoreViewModel. The
 * fields are shared, mutable state that every request builder reads, so a change made by the
 * screen takes effect on the next load.
 */
class CaseCluesModel : ApiStoreViewModel() {
    var adviserKeyword: String? = null
    var createDateStart: String? = null
    var createDateEnd: String? = null
    var firstContactStartDate: String? = null
    var firstContactEndDate: String? = null
    var lastFollowUpStartTime: String? = null
    var lastFollowUpEndTime: String? = null
    var sopStartDate: String? = null
    var sopEndDate: String? = null
    var selectDateType: String? = null
    var counselorId: String? = null
    /**
     * sopType and skipType start as empty strings rather than null, and setBundle replaces them
     * only when the bundle carries the matching key.
     */
    var sopType: String? = ""
    var skipType: String? = ""
    /**
     * When setBundle fills this from order_id_list, the list request and the counselor-count
     * request both carry these customer ids.
     */
    var userCustomerIds: ArrayList<String>? = null
    var networkCustomer: Int? = null
    var selectedTags: ArrayList<String> = ArrayList()
    var tipType: String? = null
    var criteriaGroup: CriteriaGroupResult? = null
    var clueCustomerTop: ClueCustomerTopResult? = null
    /**
     * Index into counselorList of the counselor used as the filter. onPageLoader recomputes it and
     * copies that entry's userId into counselorId, and both update methods reset it to 0.
     */
    var selectedPosition = 0
    var reportTool: FullReportTool = FullReportTool.getOrCreate()
    var chooseInputListenerResult: ChooseInputListenerResult = ChooseInputListenerResult(null)
    var buildingId: String? = null
    var cityCode: String? = null
    var loadMoreEnabled = true
    /**
     * Rows of every page loaded so far. It is cleared only when the pager reports the first page,
     * so each later page appends.
     */
    var customerListResults: ArrayList<CustomerListResult> = ArrayList()
    var commonViewModel: CommonViewModel = CommonViewModel(this)
    var personalUserId: String? = null
    var productType: ProductTypeBaseResult? = null
    var totalCount = 0
    var caseCustomerResult: CaseCustomerResult? = null
    var customerListPublicCount: CustomerListPublicCount? = null
    /**
     * Both null and 0 mean no sort: the request builders send null in either case, and the search
     * report skips the key.
     */
    var sortType: Int? = null
    var chooseMoreResult: DEditChooseMoreResult? = null
    var createDateStartDisplay: String? = ""
    var createDateEndDisplay: String? = ""
    var callPhoneViewModel: CallPhoneViewModel = CallPhoneViewModel(WeakReference(this))
    var channelResults: ArrayList<ChannelResult> = ArrayList()
    var defaultSortType: Int? = 0
    /**
     * Filter option groups in display order: the customer-maintenance group comes first, then one
     * group per qualifying ledger field. An empty list is what makes ensureStandingBookLoaded
     * fetch again.
     */
    var standingBookList: ArrayList<DEditInterface> = ArrayList()
    /**
     * Holds only the intentionLevel groups, and these are the same objects that are also placed in
     * standingBookList.
     */
    var intentionLevelList: ArrayList<DEditInterface> = ArrayList()
    var standViewModel: StandViewModel = StandViewModel(this)
    var nameOrPhone: String? = ""
    /**
     * Every list request sends onRecord as 1 when this is true and as 0 when it is false.
     */
    var onRecord = true
    /**
     * Customer ids that markAllCustomersRead sends together with buildingId.
     */
    var unreadCustomerIds: ArrayList<String> = ArrayList()
    var channelSource: ArrayList<String> = ArrayList()
    var intentionPurpose: ArrayList<String> = ArrayList()
    /**
     * Raw option ids picked in the customer-maintenance group. The field keeps "0" as picked,
     * while the request builders send a transformed list.
     */
    var customerMaintain: ArrayList<String> = ArrayList()
    var intentionTotalPrice: ArrayList<String> = ArrayList()
    var intentionArea: ArrayList<String> = ArrayList()
    var intentionHouseType: ArrayList<String> = ArrayList()
    var intentionLevel: ArrayList<String> = ArrayList()
    var counselorList: ArrayList<CounselorResult> = ArrayList()
    /**
     * refreshSingleCaseCustomer reuses this list, clearing it and putting the one requested id in
     * before each request.
     */
    var refreshUserCustomerIds: ArrayList<String> = ArrayList(1)
    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)

    /**
     * Sends one page of the clue list with every current filter and merges the reply into
     * customerListResults. The callback receives the whole accumulated list, not just this page,
     * and onFinishLoad(true) then closes the load. On failure only onFinishLoad(false) runs, so
     * the callback is skipped and no search report is sent.
     */
    private fun loadCaseCustomers(
        pageNum: Int,
        pageSize: Int,
        callback: (ArrayList<CustomerListResult>) -> Unit
    ) {
        val caseCustomerListRequest = CaseCustomerListRequest()
        caseCustomerListRequest.buildingId = buildingId
        if (onRecord) {
            caseCustomerListRequest.onRecord = 1
        } else {
            caseCustomerListRequest.onRecord = 0
        }
        caseCustomerListRequest.pageNum = pageNum
        caseCustomerListRequest.pageSize = pageSize
        caseCustomerListRequest.nameOrPhone = nameOrPhone
        caseCustomerListRequest.adviserKeyword = adviserKeyword
        // Start values go through getStartTime and end values through getEndTime. The same pairing
        // applies to the first-contact, last-follow-up and SOP ranges below.
        caseCustomerListRequest.createDateStart = DateUtils.getStartTime(createDateStart)
        caseCustomerListRequest.createDateEnd = DateUtils.getEndTime(createDateEnd)
        caseCustomerListRequest.firstContactStartDate = (
            DateUtils.getStartTime(
                firstContactStartDate
            )
        )
        caseCustomerListRequest.firstContactEndDate = (
            DateUtils.getEndTime(
                firstContactEndDate
            )
        )
        caseCustomerListRequest.lastFollowUpStartTime = (
            DateUtils.getStartTime(
                lastFollowUpStartTime
            )
        )
        caseCustomerListRequest.lastFollowUpEndTime = (
            DateUtils.getEndTime(
                lastFollowUpEndTime
            )
        )
        caseCustomerListRequest.channelSource = channelSource
        caseCustomerListRequest.userCustomerIds = userCustomerIds
        caseCustomerListRequest.sopType = sopType
        caseCustomerListRequest.sopStartDate = DateUtils.getStartTime(sopStartDate)
        caseCustomerListRequest.sopEndDate = DateUtils.getEndTime(sopEndDate)
        caseCustomerListRequest.networkCustomer = networkCustomer
        caseCustomerListRequest.intentionPurpose = intentionPurpose
        // The option "0" is sent to the server as "3"
        val cList = Utils.depCopy(customerMaintain)
        if (cList.contains("0")) {
            cList.remove("0")
            cList.add("3")
        }
        caseCustomerListRequest.customerMaintain = cList
        caseCustomerListRequest.intentionTotalPrice = intentionTotalPrice
        caseCustomerListRequest.intentionArea = intentionArea
        caseCustomerListRequest.intentionHouseType = intentionHouseType
        caseCustomerListRequest.intentionLevel = intentionLevel
        caseCustomerListRequest.roleId = this.getSaveValue("role_id")
        caseCustomerListRequest.userId = counselorId
        caseCustomerListRequest.type = "2"
        caseCustomerListRequest.adminRole = "1"
        caseCustomerListRequest.tipType = tipType
        // Example: a sortType of null or 0 sends null, and only a non-zero value such as 2 is
        // passed on.
        if (sortType != null && sortType!!.toInt() != 0) {
            caseCustomerListRequest.sortType = sortType
        } else {
            caseCustomerListRequest.sortType = null
        }
        httpRequest(
            apiStores.appClueList(
                getRequest(
                    caseCustomerListRequest
                )
            ), { result: CaseCustomerResult? ->
                if (mIPage!!.isFirstPage()) {
                    customerListResults.clear()
                    totalCount = 0
                }
                result?.let { r ->
                    caseCustomerResult = r
                    r.records.forEach {
                        // Each incoming record is tagged with permissionType "2" before it is
                        // stored.
                        it.permissionType = "2"
                        customerListResults.add(it)
                    }
                    val total = StringUtls.stringToInt(r.total)
                    // Example: with total "45" and pages of 20, the list holds 40 after page 2, so
                    // false is passed. After page 3 it holds 45, so true is passed.
                    mIPage?.setLoadStatus(customerListResults.size >= total)
                    this.totalCount = total
                }
                callback(customerListResults)
                onFinishLoad(true)
            }, { onFinishLoad(false) }, {}, CaseCustomerResult::class.java
        )
    }

    /**
     * Reports the active filters as one event, naming each set filter by a report key and joining
     * the keys with "|". Nothing is sent when none of the checked filters is set. Example:
     * createDateStart and intentionLevel set gives "createDateStart|intentionLevel". Keys follow
     * the order of the checks, and several differ from the field names, such as visitDateStart for
     * firstContactStartDate.
     */
    private fun sendSearchConditionReport() {
        val searchKeys: MutableList<String> = mutableListOf()
        if (!createDateStart.isNullOrEmpty()) {
            searchKeys.add("createDateStart")
        }
        if (!createDateEnd.isNullOrEmpty()) {
            searchKeys.add("createDateEnd")
        }
        if (!firstContactStartDate.isNullOrEmpty()) {
            searchKeys.add("visitDateStart")
        }
        if (!firstContactEndDate.isNullOrEmpty()) {
            searchKeys.add("visitDateEnd")
        }
        if (!lastFollowUpStartTime.isNullOrEmpty()) {
            searchKeys.add("followDateStart")
        }
        if (!lastFollowUpEndTime.isNullOrEmpty()) {
            searchKeys.add("followDateEnd")
        }
        if (channelSource.isNotEmpty()) {
            searchKeys.add("channelSource")
        }
        if (intentionPurpose.isNotEmpty()) {
            searchKeys.add("intentionPurpose")
        }
        if (customerMaintain.isNotEmpty()) {
            searchKeys.add("customermaintenace")
        }
        if (intentionTotalPrice.isNotEmpty()) {
            searchKeys.add("intentionTotalPrice")
        }
        if (intentionArea.isNotEmpty()) {
            searchKeys.add("intentionArea")
        }
        if (intentionHouseType.isNotEmpty()) {
            searchKeys.add("intentionHouseType")
        }
        if (intentionLevel.isNotEmpty()) {
            searchKeys.add("intentionLevel")
        }
        // Same rule as the request builders: 0 counts as no sort.
        if (sortType != null && sortType != 0) {
            searchKeys.add("sortType")
        }
        val sb = StringBuilder()
        if (searchKeys.isNotEmpty()) {
            searchKeys.forEachIndexed { index, s ->
                sb.append(s)

                // The separator goes between keys only, never after the last one.
                if (index != searchKeys.size - 1) {
                    sb.append("|")
                }
            }


            val reportRequest = ReportRequest()
            // Building and user come from the stored personal info and login rather than this
            // model's buildingId. Role id is read from shared preferences with "" as the fallback.
            reportRequest.buildingId = getPersonalInfoResult()?.getBuildingId()
            reportRequest.userId = loginUesr?.userId
            reportRequest.eventType = 16
            reportRequest.eventTimestamp = System.currentTimeMillis()
            reportRequest.roleId = (
                SharedPreferenceUtil.getValue(
                    BaseApplication.getInstance(),
                    "role_id",
                    ""
                ).toString()
            )
            reportRequest.companyId = loginUesr?.orgId
            reportRequest.searchConditions = sb.toString()
            val reportListRequest = ReportListRequest()
            reportListRequest.datas = (ArrayList<ReportRequest>().apply {
                add(reportRequest)
            })
            // The empty lambda ignores the outcome of the report.
            reportTool.sendReport(reportListRequest) {}
        }
    }

    /**
     * Builds an option group from the given title, hint, limit, input flag and request key.
     * selList receives every entry of sele, and a null sele leaves selList as created. Every
     * caller here passes -1 as the limit.
     */
    fun createChooseMoreResult(
        title: String?,
        hint: String?,
        limit: Int = -1,
        sele: ArrayList<DSelShowList>?,
        byMain: Boolean = false,
        fun_requestkey: String? = null
    ): DEditChooseMoreResult {
        val result = DEditChooseMoreResult()
        result.title = (title)
        result.inputHintName = hint
        result.limitSize =  limit
        result.inputMain =  byMain
        result.requestkey = fun_requestkey
        sele?.let {
            result.selList.addAll(it)
        }
        return result
    }

    /**
     * Builds the customer-maintenance group and appends it to standingBookList, also storing it as
     * chooseMoreResult. The same options go into both selList and realSelList. The option with id
     * "2" is left out of both lists when getPermissionType() is "3", giving 7 options in that case
     * and 8 otherwise. Option id "0" is the one the request builders replace with "3".
     */
    fun initCustomerMaintainOptions() {
        val result = createChooseMoreResult("客户维护", "", -1, null, false, "customerMaintain")
        val temSels = result.selList!!
        if (getPermissionType() != "3") {
            val sel = DSelShowList("我的关注")
            sel.optionId = "2"
            temSels.add(sel)
        }
        val sel2 = DSelShowList("隐私号客户")
        sel2.optionId = "0"
        temSels.add(sel2)
        val sel3 = DSelShowList("未绑微信")
        sel3.optionId = "4"
        temSels.add(sel3)
        val sel4 = DSelShowList("已转到访")
        sel4.optionId = "5"
        temSels.add(sel4)
        val sel5 = DSelShowList("无效客户")
        sel5.optionId = "6"
        temSels.add(sel5)
        val sel6 = DSelShowList("失效客户")
        sel6.optionId = "7"
        temSels.add(sel6)
        val sel7 = DSelShowList("有效客户")
        sel7.optionId = "11"
        temSels.add(sel7)
        val sel8 = DSelShowList("访问多案场客户")
        sel8.optionId = "12"
        temSels.add(sel8)

        // realSelList gets its own new objects with the same ids and labels, so this method never
        // puts one object into both lists.
        val realTemSels = result.realSelList!!
        if (getPermissionType() != "3") {
            val sel = DSelShowList("我的关注")
            sel.optionId = "2"
            realTemSels.add(sel)
        }
        val realSel2 = DSelShowList("隐私号客户")
        realSel2.optionId = "0"
        realTemSels.add(realSel2)
        val realSel3 = DSelShowList("未绑微信")
        realSel3.optionId = "4"
        realTemSels.add(realSel3)
        val realSel4 = DSelShowList("已转到访")
        realSel4.optionId = "5"
        realTemSels.add(realSel4)
        val realSel5 = DSelShowList("无效客户")
        realSel5.optionId = "6"
        realTemSels.add(realSel5)
        val realSel6 = DSelShowList("失效客户")
        realSel6.optionId = "7"
        realTemSels.add(realSel6)
        val realSel7 = DSelShowList("有效客户")
        realSel7.optionId = "11"
        realTemSels.add(realSel7)
        val realSel8 = DSelShowList("访问多案场客户")
        realSel8.optionId = "12"
        realTemSels.add(realSel8)

        standingBookList.add(result)
        chooseMoreResult = result
    }

    /**
     * Sends buildingId and unreadCustomerIds as a read mark. next runs only after a successful
     * reply, and failures produce no action.
     */
    fun markAllCustomersRead(next:()->Unit) {
        val allBuildingsRequest = ReadStatusRequest(buildingId, unreadCustomerIds)
        httpRequest(
            apiStores.changCustomerHasReadStatus(
                getRequest(
                    allBuildingsRequest
                )
            ), { _: AllBuildingsRequest? ->
                next()
            }, {}, {}, AllBuildingsRequest::class.java
        )
    }

    /**
     * Turns ledger fields into option groups appended to standingBookList, in the order of the
     * input list. A field counts only when styleType is "2", inputType is "2" or "3" and fieldKey
     * is non-null, and only the five listed intention keys are handled. Area and total price take
     * their options from criteriaGroup through the first lambda, while the other three keys use
     * the field's own lists through the second. A null list does nothing.
     */
    fun buildStandingFilters(
        list: ArrayList<StandResult>?
    ) {
        if (list == null) return
        for (i in list) {
            if (i.styleType != "2") continue
            if (i.inputType != "2" && i.inputType != "3") {
                continue
            }
            val fieldKey = i.fieldKey ?: continue
            when (fieldKey) {
                "intentionLevel", "intentionPurpose", "intentionArea", "intentionHouseType", "intentionTotalPrice" -> {
                    loadCriteriaOptions(i.fieldKey, listNext = { left, right ->
                        val result =
                            createChooseMoreResult(
                                i.fieldValue,
                                i.fieldTitle,
                                -1,
                                null,
                                false,
                                i.fieldKey
                            )
                        result.selList.addAll(left)
                        result.realSelList.addAll(right)
                        if (right.isNotEmpty()) {
                            result.isChange = (true)
                            result.isDefault = (true)
                        }
                        this.standingBookList.add(result)
                    }) {
                        val result = createChooseMoreResult(
                            i.fieldValue,
                            i.fieldTitle,
                            -1,
                            i.getSelList(),
                            false,
                            i.fieldKey
                        )
                        // hasDefault becomes true only when getRealSelList calls back. isChange
                        // also requires the resulting realSelList to be non-empty.
                        var hasDefault = false
                        i.getRealSelList {
                            hasDefault = true
                        }?.let {
                            result.realSelList.addAll(it)
                        }
                        if (hasDefault) {
                            result.isDefault = (true)
                            if (result.realSelList!!.isNotEmpty()) {
                                result.isChange = (true)
                            }
                        }
                        this.standingBookList.add(result)
                        // intentionLevel groups are also kept in intentionLevelList.
                        if (i.fieldKey == "intentionLevel") {
                            this.intentionLevelList.add(result)
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls exactly one of the two lambdas, synchronously. For intentionArea and
     * intentionTotalPrice, listNext receives the list from the create method called with false,
     * then the list from the same method with no argument. Every other key calls next.
     * criteriaGroup must be set before an area or total price key is passed, and
     * ensureStandingBookLoaded calls buildStandingFilters only inside criteriaGroup?.let.
     */
    fun loadCriteriaOptions(
        string: String?,
        listNext: (ArrayList<ListShowInterface>, ArrayList<ListShowInterface>) -> Unit, next: () -> Unit
    ) {
        when (string) {
            "intentionArea" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply {
                        addAll(criteriaGroup?.createAreaList(false)!!)
                    }, ArrayList<ListShowInterface>().apply {
                        addAll(criteriaGroup?.createAreaList()!!)
                    })
            }

            "intentionTotalPrice" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply {
                        addAll(criteriaGroup?.createTotalList(false)!!)
                    }, ArrayList<ListShowInterface>().apply {
                        addAll(criteriaGroup?.createTotalList()!!)
                    })
            }

            else -> {
                next()
            }
        }
    }

    /**
     * With permission type "3" the tips request is skipped. Otherwise, when both personalUserId and
     * buildingId are non-empty, next is only invoked after a successful request; without them the
     * tips are skipped and next runs at once.
     */
    fun loadTips(next: () -> Unit) {
        if (getPermissionType() == "3") {
            next.invoke()
        } else {
            if (StringUtls.isNotEmpty(personalUserId) && StringUtls.isNotEmpty(buildingId)) {
                val customerListTopRequest = NewCustomerTopRequest(buildingId, personalUserId, 3)
                httpRequest(
                    apiStores.getTips(
                        getRequest(
                            customerListTopRequest
                        )
                    ),
                    { result: ClueCustomerTopResult? ->
                        clueCustomerTop = result
                        next.invoke()
                    },
                    { onFinishLoad(false) },
                    {},
                    ClueCustomerTopResult::class.java
                )
            } else {
                next.invoke()
            }
        }
    }

    /**
     * Finishes the screen only when the reference from getActivity() still yields an Activity.
     * Otherwise it does nothing.
     */
    fun closePage() {
        getActivity()?.get()?.let { context ->
            if (context is Activity) {
                context.finish()
            }
        }
    }

    /**
     * Sends a read mark for the tips of buildingId with the given status, and both the reply and
     * any failure are ignored. onPageLoader calls this with tipType on every page whenever tipType
     * is non-null.
     */
    fun markTipsRead(status: String) {
        val customerListReadTopRequest = CustomerListReadTopRequest(buildingId, status)
        httpRequest(
            apiStores.changCustomerHasReadStatus(
                getRequest(
                    customerListReadTopRequest
                )
            ),
            { _: String? ->

            }, {

            }, {}, String::class.java
        )
    }

    /**
     * Fetches one customer by id using only the building, onRecord, role and counselor filters,
     * none of the screen's search filters. It passes the first returned record, or null, to next
     * and leaves customerListResults untouched. On failure next is not called.
     */
    fun refreshSingleCaseCustomer(
        userCustomerId: String,
        next: (CustomerListResult?) -> Unit
    ) {
        refreshUserCustomerIds.clear()
        refreshUserCustomerIds.add(userCustomerId)
        val caseCustomerListRequest = CaseCustomerListRequest()
        caseCustomerListRequest.buildingId = buildingId
        if (onRecord) {
            caseCustomerListRequest.onRecord = 1
        } else {
            caseCustomerListRequest.onRecord = 0
        }
        caseCustomerListRequest.pageNum = 1
        caseCustomerListRequest.pageSize = DEFAULT_PAGE_SIZE
        caseCustomerListRequest.userCustomerIds = refreshUserCustomerIds
        caseCustomerListRequest.roleId = getSaveValue("role_id")
        caseCustomerListRequest.userId = counselorId
        caseCustomerListRequest.type = "2"
        caseCustomerListRequest.adminRole = "1"
        httpRequest(
            apiStores.appClueList(
                getRequest(
                    caseCustomerListRequest
                )
            ), { result: CaseCustomerResult? ->
                var replacement: CustomerListResult? = null
                result?.let { r ->
                    r.records.forEach {
                        // Records get the same permissionType "2" tag as in the paged load.
                        it.permissionType = "2"
                    }
                    if (r.records.isNotEmpty()) {
                        replacement = r.records[0]
                    }
                }
                next(replacement)
            }, {}, {}, CaseCustomerResult::class.java
        )
    }

    /**
     * Builds the filter groups once. While standingBookList is empty it fetches the ledger for
     * buildingId, then the aggregation criteria, then rebuilds the list before calling next. A
     * null ledger, null criteria or a failed request closes the page and next is not called. A
     * non-empty list skips all requests and calls next at once.
     */
    fun ensureStandingBookLoaded(next: () -> Unit) {
        if (standingBookList.size == 0) {

            standViewModel.postStandingBookGet("3", buildingId, { result: StandGroupResult? ->
                if (result == null) {
                    toast("台账为空，请联系管理员添加")
                    closePage()
                }

                result?.let { res ->
                    loadAggregationCriteria { q ->
                        standingBookList.clear()
                        initCustomerMaintainOptions()
                        criteriaGroup = q
                        criteriaGroup?.let {
                            buildStandingFilters(res.baseInfoVos)
                            buildStandingFilters(res.buyDemandVos)
                            buildStandingFilters(res.serviceInfoVos)
                            buildStandingFilters(res.customerInfoVos)
                            next()
                        }

                        if (criteriaGroup == null) {
                            toast("台账为空，请联系管理员添加")
                            closePage()
                        }
                    }
                }
            }, {
                closePage()
            })
        } else {
            next()
        }

    }

    /**
     * Loads channel groups once. While channelResults is empty it requests them for buildingId and
     * fills the list from createGroupList(""). next runs after any successful reply, even a null
     * one that leaves the list empty, and in that case the next call requests again. A failed
     * request closes the page instead.
     */
    fun ensureChannelsLoaded(next: () -> Unit) {
        if (channelResults.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", { result: ChannelGroupResult? ->
                channelResults.clear()
                result?.let {
                    it.createGroupList("")?.let { it1 ->
                        channelResults.addAll(
                            it1
                        )
                    }
                }
                next()
            }, {
                closePage()
            })
        } else {
            next()
        }
    }


    /**
     * Requests per-counselor numbers with the same search filters as the customer list, but always
     * as page 1 with size 1000 and with userId left unset. The reply replaces counselorList.
     * Failure ends the load with onFinishLoad(false) and skips next.
     */
    fun loadCounselorList(
        next: () -> Unit
    ) {
        val caseCustomerListRequest = CaseCustomerListRequest()
        caseCustomerListRequest.buildingId = buildingId
        if (onRecord) {
            caseCustomerListRequest.onRecord = 1
        } else {
            caseCustomerListRequest.onRecord = 0
        }
        caseCustomerListRequest.pageNum = 1
        caseCustomerListRequest.pageSize = 1000
        caseCustomerListRequest.nameOrPhone = nameOrPhone
        caseCustomerListRequest.adviserKeyword = adviserKeyword
        caseCustomerListRequest.createDateStart = DateUtils.getStartTime(createDateStart)
        caseCustomerListRequest.createDateEnd = DateUtils.getEndTime(createDateEnd)
        caseCustomerListRequest.firstContactStartDate = (
            DateUtils.getStartTime(
                firstContactStartDate
            )
        )
        caseCustomerListRequest.firstContactEndDate = (
            DateUtils.getEndTime(
                firstContactEndDate
            )
        )
        caseCustomerListRequest.lastFollowUpStartTime = (
            DateUtils.getStartTime(
                lastFollowUpStartTime
            )
        )
        caseCustomerListRequest.lastFollowUpEndTime = (
            DateUtils.getEndTime(
                lastFollowUpEndTime
            )
        )
        caseCustomerListRequest.channelSource = channelSource
        caseCustomerListRequest.userCustomerIds = userCustomerIds
        caseCustomerListRequest.sopType = sopType
        caseCustomerListRequest.sopStartDate = DateUtils.getStartTime(sopStartDate)
        caseCustomerListRequest.sopEndDate = DateUtils.getEndTime(sopEndDate)
        caseCustomerListRequest.networkCustomer = networkCustomer
        caseCustomerListRequest.intentionPurpose = intentionPurpose
        val cList = Utils.depCopy(customerMaintain)
        if (cList.contains("0")) {
            cList.remove("0")
            cList.add("3")
        }
        caseCustomerListRequest.customerMaintain = cList
        caseCustomerListRequest.intentionTotalPrice = intentionTotalPrice
        caseCustomerListRequest.intentionArea = intentionArea
        caseCustomerListRequest.intentionHouseType = intentionHouseType
        caseCustomerListRequest.intentionLevel = intentionLevel

        caseCustomerListRequest.roleId = this.getSaveValue("role_id")
        if (sortType != null && sortType!!.toInt() != 0) {
            caseCustomerListRequest.sortType = sortType
        } else {
            caseCustomerListRequest.sortType = null
        }
        caseCustomerListRequest.type = "2"
        caseCustomerListRequest.adminRole = "1"
        caseCustomerListRequest.tipType = tipType


        val allBuildingsRequest = getRequest(
            caseCustomerListRequest
        )
        val observable = apiStores.customerNums(allBuildingsRequest)
        httpRequest(
            observable, { list: ArrayList<CounselorResult>? ->
                counselorList.clear()
                list?.forEach { counselor ->
                    if (counselor.userName != "待分配" || getPermissionType() != "3") {
                        counselorList.add(counselor)
                    }
                }
                next()
            }, {
                onFinishLoad(false)
            }, {}, CounselorListTypeToken(), isLoadingFirst()
        )
    }

    /**
     * Passes the criteria reply to next as it is, which may be null. A failed request closes the
     * page and does not call next.
     */
    fun loadAggregationCriteria(next: (CriteriaGroupResult?) -> Unit) {
        criteriaViewModel.postSelectAggregationCriteria(
            this.buildingId,
            { next(it) }, {
                closePage()
            }
        )
    }

    /**
     * Every page, first or later, reruns the whole chain: tips read mark, counselor list, tips,
     * then the customer page and its search report. Nothing is requested when buildingId is empty.
     */
    override fun onPageLoader(pageNum: Int, pageSize: Int) {
        super.onPageLoader(pageNum, pageSize)
        tipType?.let {
            markTipsRead(it)
        }
        if (StringUtls.isNotEmpty(buildingId)) {
            loadCounselorList {
                // Example: counselorId "u7" at index 3 sets selectedPosition to 3. When
                // counselorId is not in the list, selectedPosition keeps its earlier value.
                if (StringUtls.isNotEmpty(counselorId)) {
                    counselorList.forEachIndexed { index, counselorResult ->
                        if (counselorResult.userId == counselorId) {
                            selectedPosition = index
                        }
                    }
                }
                // With a non-empty counselorList, the counselor picked here overwrites
                // counselorId, so without a given id the entry at position 0 becomes the filter.
                counselorList.getOrNull(selectedPosition)?.let { counselorId = it.userId }
                loadTips {
                    // sendSearchConditionReport runs only after a successful page load, once per
                    // page.
                    loadCaseCustomers(pageNum, pageSize) {
                        sendSearchConditionReport()
                    }
                }
            }
        }

    }

    /**
     * Returns true when any of the name-or-phone, create-date, first-contact-date or option-list
     * filters is set. adviserKeyword, follow-up dates, SOP dates, sort and counselor are not
     * checked.
     */
    fun hasActiveFilters(): Boolean {
        return !nameOrPhone.isNullOrEmpty()
                || !createDateStart.isNullOrEmpty()
                || !createDateEnd.isNullOrEmpty()
                || !firstContactStartDate.isNullOrEmpty()
                || !firstContactEndDate.isNullOrEmpty()
                || channelSource.isNotEmpty()
                || intentionPurpose.isNotEmpty()
                || customerMaintain.isNotEmpty()
                || intentionTotalPrice.isNotEmpty()
                || intentionArea.isNotEmpty()
                || intentionHouseType.isNotEmpty()
                || intentionLevel.isNotEmpty()
    }

    /**
     * A Gson TypeToken subclass that captures ArrayList<CounselorResult>, a generic type a plain
     * class object cannot express. loadCounselorList passes it to httpRequest.
     */
    class CounselorListTypeToken : TypeToken<ArrayList<CounselorResult>>()

    /**
     * Stores the search text, resets selectedPosition to 0 and reloads from the first page.
     * onPageLoader then reselects position 0 unless counselorId is found in the new counselor
     * list.
     */
    fun updateNameOrPhone(
       text: String?) {
        nameOrPhone = text
        if (text == text) {
            selectedPosition =0
            loadFirst()
        }
    }

    /**
     * Works the same way as updateNameOrPhone, but for the adviser keyword.
     */
    fun updateAdviserKeyword(
       text: String?) {
        adviserKeyword = text
        if (text == text) {
            selectedPosition = 0
            loadFirst()
        }
    }

    /**
     * Registers a personal-info callback for user, building and city, then copies launch options
     * from the bundle. Each key overrides its field only when present, so an absent key keeps the
     * current value. productType is replaced with a new object on every call.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) {
            personalUserId = it?.userId
            this.buildingId = it?.getBuildingId()
            this.cityCode = it?.getCityCode()
        }
        if (bundle != null) {

            if (bundle.containsKey("skiptype")) {
                this.skipType = bundle.getString("skiptype")
            }

            if (bundle.containsKey("soptype")) {
                this.sopType = bundle.getString("soptype")
            }

            if (bundle.containsKey("sop_start_time")) {
                this.sopStartDate = bundle.getString("sop_start_time")
            }

            if (bundle.containsKey("sop_end_time")) {
                this.sopEndDate = bundle.getString("sop_end_time")
            }

            if (bundle.containsKey("creat_start_time")) {
                // Create dates are also copied into the display fields, which otherwise stay at
                // their initial "".
                createDateStart = bundle.getString("creat_start_time")
                this.createDateStartDisplay = createDateStart
            }

            if (bundle.containsKey("creat_end_time")) {
                this.createDateEnd = bundle.getString("creat_end_time")
                this.createDateEndDisplay = this.createDateEnd
            }
            if (bundle.containsKey("select_date_type")) {
                this.selectDateType = bundle.getString("select_date_type")
            }
            if (bundle.containsKey("order_id_list")) {
                this.userCustomerIds = bundle.getStringArrayList("order_id_list")
            }

            if (bundle.containsKey("counselorId")) {
                this.counselorId = bundle.getString("counselorId")
            }

            if (bundle.containsKey("buildingId")) {
                this.buildingId = bundle.getString("buildingId")
            }
        }
        this.productType = ProductTypeBaseResult()

    }

    override fun isPage(): Boolean = true

}
