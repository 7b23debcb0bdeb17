/*
 * Drives a paged list of case-site customers for one building, together with its filter, sort and
 * counselor controls. setBundle reads the login profile and launch extras and seeds the sort
 * options. postStandingBookGet fetches the ledger configuration once and turns its editable fields
 * into chooseList filter entries. Each page load (onPageLoader) chains three requests: the
 * counselor list, the tips header and then the customer page, and reports the active filters
 * afterwards. All requests read the same mutable filter fields, so those fields must be set before
 * a reload.
 */
package com.renbevo.modulemanager.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.constant.DEFAULT_PAGE_SIZE
import com.lorlatra.commonlibrary.model.constant.loginUesr
import android.app.Activity
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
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
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.request.CustomerListReadTopRequest
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.customer.ClueCustomerTopResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.CaseCustomerResult

/**
 * Holds filter state and cached option lists between reloads. Requests are asynchronous and only
 * pass results through their next callbacks, so callers must chain later steps inside those
 * callbacks.
 */
class CaseCustomerModel : ApiStoreViewModel() {
    var cityCode: String? = null
    var userId: String? = null
    /**
     * Mirrors createDateStart whenever the launch bundle supplies a creation start date.
     */
    var extraKeyword: String? = ""
    /**
     * Mirrors createDateEnd whenever the launch bundle supplies a creation end date.
     */
    var remark: String? = ""

    /**
     * Total record count from the last successful list response. It is reset to 0 when the first
     * page is reloaded.
     */
    var pageTotal = 0
    var skipType: String? = ""
    //聚合维度
    var criteriaViewModel = CriteriaViewModel(this)
    /**
     * Used for the building-level flag that hides overdue options and overdue sorting.
     */
    var commonViewModel = CommonViewModel(this)
    /**
     * Filled once by postSelectChannel. A non-empty list skips the request on later calls.
     */
    var channelList: ArrayList<ChannelResult> = ArrayList()   //渠道列表
    /**
     * Set in postStandingBookGet and read by chooseItem. The area and total-price choices
     * dereference it with !!, so it must be non-null before they are built.
     */
    var criteriaGroupResult: CriteriaGroupResult? = null


    //筛选
    var chooseList = ArrayList<DEditInterface>()
    /**
     * Holds only the intentionLevel entries built by changeList. The same objects also appear in
     * chooseList.
     */
    var levelChooseList = ArrayList<DEditInterface>()
    var standViewModel = StandViewModel(this)
    var customerList = ArrayList<CustomerListResult>()

    /**
     * Sent as onRecord 1 when true and 0 when false.
     */
    var onRecord: Boolean = true
    var buildingId: String? = null//楼盘id
    var nameOrPhone: String? = ""//客户姓名或手机号
    var channelSource: ArrayList<String> = ArrayList()  //渠道来源
    var createDateStart: String? = null //客户创建开始时间
    var createDateEnd: String? = null//客户创建结束时间

    /**
     * sop状态
     */
    var sopType: String? = ""
    var visitDateStart: String? = null //到访开始时间
    var visitDateEnd: String? = null //到访结束时间
    var sopStartDate: String? = null //SOP开始时间
    var sopEndDate: String? = null //SOP结束时间
    var lastFollowUpStartTime: String? = null//跟进开始时间
    var lastFollowUpEndTime: String? = null //跟进结束时间
    var tipType: String? = null
    var counselorId: String? = null //顾问id
    /**
     * Position of counselorId within counselorList. onPageLoader recomputes it on every load and
     * falls back to 0 when it is out of range.
     */
    var counselorIndex: Int = 0 //当前顾问下标
    var counselorList: ArrayList<CounselorResult> = ArrayList()
    /**
     * Optional customer-id filter taken from the launch bundle's order_id_list. It is sent as
     * userCustomerIds.
     */
    var orderIds: ArrayList<String>? = null

    var productTypeBaseResult: ProductTypeBaseResult? = null //状态筛选项

    /**
     * 求购意向 【多选】
     */
    var intentionPurpose: ArrayList<String> = ArrayList()
    /**
     * 意向总价 【多选】
     */
    var intentionTotalPrice: ArrayList<String> = ArrayList()
    /**
     * 意向面积 【多选】
     */
    var intentionArea: ArrayList<String> = ArrayList()

    /**
     * 意向户型 【多选】
     */
    var intentionHouseType: ArrayList<String> = ArrayList()
    /**
     * 客户等级 【多选】
     */
    var intentionLevel: ArrayList<String> = ArrayList()

    /**
     * 0 stands for default ordering. Requests send null instead of 0.
     */
    var defaultSortType: Int? = 0
    var sortType: Int? = 0
    var adviserKeyword: String? = null

    /**
     * 客户状态
     */
    var statusList: ArrayList<String> = ArrayList()

    /**
     * 客户维护【多选】
     */
    var customerMaintain: ArrayList<String> = ArrayList()
    /**
     * Reused one-element id list for refreshing a single customer. It is cleared before every use.
     */
    var singleCustomerIds: ArrayList<String> = ArrayList(1)
    var chooseMoreResult: DEditChooseMoreResult? = null

    /**
     * Ids sent by changCustomerHasReadStatus. Callers fill this list before calling it.
     */
    var readStatusIds = ArrayList<String>()
    var clueCustomerTop: ClueCustomerTopResult? = null
    var caseCustomerResult: CaseCustomerResult? = null
    var reportTool = FullReportTool.getOrCreate()

    /**
     * 排序
     */
    var sortList = ArrayList<SortResult>()
    /**
     * Kept as a single instance so isHideOverdueCustomerBtn can find and remove it by equality in
     * sortList.
     */
    var overdueSortResult: SortResult = SortResult().apply {
        sortCode = "0"
        sortName = "根据过期时间排序"
    }

    /**
     * Loads one page of customers for the current filters into customerList. Page 1 replaces the
     * list and later pages append to it. next receives the accumulated list after a successful
     * response, even when the body is null. On failure only onFinishLoad(false) runs and next is
     * skipped.
     */
    private fun getCaseCustomer(
        start: Int,
        limit: Int,
        next: (customerList: ArrayList<CustomerListResult>) -> Unit
    ) {
        val request = CaseCustomerListRequest()
        request.buildingId = buildingId
        // Converts the boolean into the 1/0 flag the request carries.
        if (onRecord) {
            request.onRecord = 1
        } else {
            request.onRecord = 0
        }
        request.pageNum = start
        request.pageSize = limit

        request.nameOrPhone = nameOrPhone
        request.adviserKeyword = adviserKeyword
        request.createDateStart = DateUtils.getStartTime(createDateStart)
        request.createDateEnd = DateUtils.getEndTime(createDateEnd)
        request.visitDateStart = DateUtils.getStartTime(visitDateStart)
        request.visitDateEnd = DateUtils.getEndTime(visitDateEnd)
        request.lastFollowUpStartTime = DateUtils.getStartTime(lastFollowUpStartTime)
        request.lastFollowUpEndTime = DateUtils.getEndTime(lastFollowUpEndTime)
        request.channelSource = channelSource
        request.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        request.sopType = sopType
        request.sopStartDate = DateUtils.getStartTime(sopStartDate)
        request.sopEndDate = DateUtils.getEndTime(sopEndDate)
        request.intentionPurpose = intentionPurpose
        // Default sort 0 is omitted from the request. Any other code is sent as is.
        if (sortType == 0) {
            request.sortType = null
        } else {
            request.sortType = sortType
        }

        // Works on a copy so the stored selection keeps option id 0 for the UI. For example,
        // ["0","4"] becomes ["4","3"] in the request while customerMaintain stays ["0","4"].
        val maintains = Utils.depCopy(customerMaintain)
        if (maintains.contains("0")) {
            maintains.remove("0")
            maintains.add("3") // 隐私号
        }

        request.customerMaintain = maintains
        request.intentionTotalPrice = intentionTotalPrice
        request.intentionArea = intentionArea
        request.intentionHouseType = intentionHouseType
        request.intentionLevel = intentionLevel
        request.status = statusList
        request.roleId = getSaveValue("role_id")
        request.userId = counselorId
        request.userCustomerIds = orderIds
        request.visitType = "2"
        request.type = "1"
        request.adminRole = "1"
        request.tipType = tipType

        httpRequest(apiStores.appClueList(getRequest(request)), {
            // Clearing before adding keeps a pull-to-refresh from stacking new results on top of
            // old ones.
            if (getMIPage()!!.isFirstPage()) {
                customerList.clear()
                pageTotal = 0
            }
            if (it != null) {
                caseCustomerResult = it
                val records = it.records
                customerList.addAll(records)
                val total = StringUtls.stringToInt(it.total)
                getMIPage()?.run {
                    // Marks the pager as exhausted once the accumulated count reaches the server
                    // total. With total 25 and a page size of 20, page 1 leaves 20 < 25, so more
                    // pages remain. Page 2 brings the count to 25 and stops paging.
                    setLoadStatus(customerList.size >= total)
                }
                pageTotal = total
            }
            next(customerList)
            onFinishLoad(true)
        }, {

            onFinishLoad(false)
        }, {}, CaseCustomerResult::class.java)
    }

    /**
     * 状态筛选回调
     */
    fun getStatus(next: () -> Unit) {
        // Replaces the status options inside productTypeBaseResult with the returned schedules.
        // That object only exists after setBundle, so earlier calls store nothing but still call
        // next.
        httpRequest(apiStores.getStatus(FormatUtils.toFieldMap(NewCustomerTopRequest(buildingId, null))), {
            if (productTypeBaseResult != null) {
                productTypeBaseResult?.run {
                    selList.clear()
                    if (it != null) {
                        it.forEach { s ->
                            selList.add(s)
                        }
                    }
                }
            }
            next()
        }, {}, {}, object : TypeToken<ArrayList<CustomerSchedule>>() {}, false)
    }

    /**
     * Builds a multi-choice filter entry. limitSize -1 is the default passed by every caller here.
     * requestkey names the filter field that the entry maps to. The given options are copied into
     * selList when present.
     */
    fun getChooseMoreBase(
        title: String?,
        inputHintName: String?,
        limitSize: Int = -1,
        selList: ArrayList<DSelShowList>?,
        isInputMain: Boolean = false,
        requestkey: String? = null
    ): DEditChooseMoreResult {
        val result = DEditChooseMoreResult()
        result.title = title
        result.inputHintName = inputHintName
        result.limitSize = limitSize
        result.inputMain = isInputMain
        result.requestkey = requestkey
        if (selList != null) {
            result.selList.addAll(selList)
        }
        return result
    }

    /**
     * 客户维护选项，hideOverdue 为 true 时不显示过期相关选项
     */
    fun buildCustomerMaintainOptions(hideOverdue: Boolean) {
        // Fills selList and realSelList with matching option ids, each through its own
        // DSelShowList instances. The entry is appended to chooseList and also kept in
        // chooseMoreResult. Calling this again without clearing chooseList adds a second
        // maintenance entry.
        val custom = getChooseMoreBase(
            "客户维护", "",
            -1, null, false, "customerMaintain"
        )
        // Option id 2 is left out for permissionType "3".
        if (permissionType != "3") {
            custom.selList.add(DSelShowList("我的关注").apply { this.optionId = "2" })
        }
        custom.selList.add(DSelShowList("隐私号客户").apply { this.optionId = "0" })
        custom.selList.add(DSelShowList("未绑微信").apply { this.optionId = "4" })
        custom.selList.add(DSelShowList("线索转到访").apply { this.optionId = "8" })
        custom.selList.add(DSelShowList("无效客户").apply { this.optionId = "6" })
        // Overdue option ids 9 and 10 appear only when the building does not hide overdue
        // customers.
        if (!hideOverdue) {
            custom.selList.add(DSelShowList("即将过期").apply { this.optionId = "9" })
            custom.selList.add(DSelShowList("已过期").apply { this.optionId = "10" })
        }
        custom.selList.add(DSelShowList("有效客户").apply { this.optionId = "11" })
        custom.selList.add(DSelShowList("访问多案场客户").apply { this.optionId = "12" })

        if (permissionType != "3") {
            custom.realSelList.add(DSelShowList("我的关注").apply { this.optionId = "2" })
        }
        custom.realSelList.add(DSelShowList("隐私号客户").apply { this.optionId = "0" })
        custom.realSelList.add(DSelShowList("未绑微信").apply { this.optionId = "4" })
        custom.realSelList.add(DSelShowList("线索转到访").apply { this.optionId = "8" })
        custom.realSelList.add(DSelShowList("无效客户").apply { this.optionId = "6" })
        if (!hideOverdue) {
            custom.realSelList.add(DSelShowList("即将过期").apply { this.optionId = "9" })
            custom.realSelList.add(DSelShowList("已过期").apply { this.optionId = "10" })
        }
        custom.realSelList.add(DSelShowList("有效客户").apply { this.optionId = "11" })
        custom.realSelList.add(DSelShowList("访问多案场客户").apply { this.optionId = "12" })
        chooseList.add(custom)
        chooseMoreResult = custom
    }

    /**
     * Fetches channels for the building only while channelList is empty, so later calls reuse the
     * cache. A failed request finishes the host Activity.
     */
    fun postSelectChannel(next: () -> Unit) {
        if (channelList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", {
                channelList.clear()
                it?.let {
                    it.createGroupList("")?.apply {
                        channelList.addAll(this)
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
     * 条件框数据源
     */
    fun postSelectAggregationCriteria(next: (CriteriaGroupResult?) -> Unit) {
        // Passes the aggregation criteria (possibly null) straight to next. A failed request
        // closes the page.
        criteriaViewModel.postSelectAggregationCriteria(buildingId, {
            next(it)
        }, {
            closePage()
        })
    }

    /**
     * 台账数据源
     */
    fun postStandingBookGet(next: () -> Unit) {
        // Builds the filter panel once. The chain is: ledger, then the overdue-hide flag, then the
        // aggregation criteria, then chooseList is rebuilt and next runs. next is only reached
        // when both the ledger and the criteria are non-null. Otherwise a toast is shown and the
        // page closes.
        if (chooseList.size == 0) {
            standViewModel.postStandingBookGet("3", buildingId, {
                // A null ledger shows the message and closes the page. The let below is then
                // skipped, so next never runs.
                if (it == null) {
                    toast("台账为空，请联系管理员添加")
                    closePage()
                }
                it?.let { standGroupResult ->
                    commonViewModel.isHideOverdueCustomerBtn(buildingId) { res ->
                        postSelectAggregationCriteria { criteria ->
                            chooseList.clear()
                            // Clearing chooseList and then building the maintenance entry keeps
                            // that entry at index 0 before the ledger groups are appended.
                            buildCustomerMaintainOptions(StringUtls.toBolean(res))
                            criteriaGroupResult = criteria
                            if (criteriaGroupResult != null) {
                                // The four ledger groups are processed in this fixed order, which
                                // sets the order of the entries in chooseList.
                                changeList(standGroupResult.baseInfoVos)
                                changeList(standGroupResult.buyDemandVos)
                                changeList(standGroupResult.serviceInfoVos)
                                changeList(standGroupResult.customerInfoVos)
                                next()
                            }
                            if (criteriaGroupResult == null) {
                                toast("台账为空，请联系管理员添加")
                                closePage()
                            }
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
     * 根据配置显示或隐藏按过期时间排序
     */
    fun isHideOverdueCustomerBtn(next: () -> Unit) {
        // Adds the overdue sort option when the flag is false and removes it when the flag is
        // true. The contains checks keep the option from being added twice.
        commonViewModel.isHideOverdueCustomerBtn(buildingId) {
            if (!StringUtls.toBolean(it)) {
                if (!sortList.contains(overdueSortResult)) {
                    sortList.add(overdueSortResult)
                }
            } else if (sortList.contains(overdueSortResult)) {
                sortList.remove(overdueSortResult)
            }
            next()
        }
    }

    /**
     * 筛选顾问
     */
    fun getCounselorList(next: () -> Unit) {
        // Requests per-counselor counts with the same filters as the list, except visitType and
        // userId. It uses page 1 with size 1000. The counts therefore span all counselors rather
        // than the selected one.
        val request = CaseCustomerListRequest()
        request.buildingId = buildingId
        if (onRecord) {
            request.onRecord = 1
        } else {
            request.onRecord = 0
        }
        request.pageNum = 1
        request.pageSize = 1000

        request.nameOrPhone = nameOrPhone
        request.adviserKeyword = adviserKeyword
        request.createDateStart = DateUtils.getStartTime(createDateStart)
        request.createDateEnd = DateUtils.getEndTime(createDateEnd)
        request.visitDateStart = DateUtils.getStartTime(visitDateStart)
        request.visitDateEnd = DateUtils.getEndTime(visitDateEnd)
        request.lastFollowUpStartTime = DateUtils.getStartTime(lastFollowUpStartTime)
        request.lastFollowUpEndTime = DateUtils.getEndTime(lastFollowUpEndTime)
        request.channelSource = channelSource
        request.sopType = sopType
        request.sopStartDate = DateUtils.getStartTime(sopStartDate)
        request.sopEndDate = DateUtils.getEndTime(sopEndDate)

        request.userCustomerIds = orderIds
        request.intentionPurpose = intentionPurpose
        val maintains = Utils.depCopy(customerMaintain)
        if (maintains.contains("0")) {
            maintains.remove("0")
            maintains.add("3") // 隐私号
        }
        request.customerMaintain = maintains
        request.intentionTotalPrice = intentionTotalPrice
        request.intentionArea = intentionArea
        request.intentionHouseType = intentionHouseType
        request.intentionLevel = intentionLevel
        request.status = statusList
        request.roleId = getSaveValue("role_id")
        if (sortType == 0) {
            request.sortType = null
        } else {
            request.sortType = sortType
        }
        request.type = "1"
        request.adminRole = "1"
        request.tipType = tipType
        // Rebuilds counselorList from the response. On failure only onFinishLoad(false) runs, so
        // the onPageLoader chain stops before loading tips and customers.
        httpRequest(apiStores.customerNums(getRequest(request)), {
            counselorList.clear()
            if (it != null) {
                it.forEach { counselor ->
                    // 权限类型为3时不添加待分配顾问
                    if (!(counselor.userName == "待分配" && permissionType == "3")) {
                        counselorList.add(counselor)
                    }
                }
            }
            next()
        }, {
            onFinishLoad(false)
        }, {}, object : TypeToken<ArrayList<CounselorResult>?>() {})
    }

    /**
     * Fetches one customer by id to refresh a single row. Only building, onRecord, role, counselor
     * and the id are sent, so the other filters do not apply. next receives the first record or
     * null. On failure next is not called.
     */
    fun getRefreshSingleCaseCustomer(userCustomerId: String, next: (customer: CustomerListResult?) -> Unit) {
        singleCustomerIds.clear()
        singleCustomerIds.add(userCustomerId)
        val request = CaseCustomerListRequest()
        request.buildingId = buildingId
        if (onRecord) {
            request.onRecord = 1
        } else {
            request.onRecord = 0
        }
        request.pageNum = 1
        request.pageSize = DEFAULT_PAGE_SIZE
        request.roleId = getSaveValue("role_id")
        request.userId = counselorId
        request.userCustomerIds = singleCustomerIds
        request.type = "1"
        request.adminRole = "1"

        httpRequest(apiStores.appClueList(getRequest(request)), {
            var cus: CustomerListResult? = null
            it?.run {
                if (records.size > 0) {
                    cus = records[0]
                }
            }
            next(cus)
        }, {
        }, {}, CaseCustomerResult::class.java)
    }

    /**
     * Finishes the host only when the held reference is still present and is an Activity.
     */
    fun closePage() {
        activity?.get()?.apply {
            if (this is Activity) {
                this.finish()
            }
        }
    }

    /**
     * Loads the header tips into clueCustomerTop. The request is skipped, and next called at once,
     * for permissionType "3" or when userId or buildingId is empty. A failed request calls
     * onFinishLoad(false) and never calls next.
     */
    fun getTips(next: () -> Unit) {
        if (permissionType == "3") {
            next()
            return
        }
        if (StringUtls.isNotEmpty(userId) && StringUtls.isNotEmpty(buildingId)) {
            val request = NewCustomerTopRequest(buildingId, userId, 4)
            httpRequest(apiStores.getTips(getRequest(request)), {
                clueCustomerTop = it
                next()
            }, {
                onFinishLoad(false)
            }, {}, ClueCustomerTopResult::class.java)
        } else {
            next()
        }
    }

    fun changCustomerHasReadStatus(next: () -> Unit) {
        val request = ReadStatusRequest(buildingId, readStatusIds)

        httpRequest(apiStores.changCustomerHasReadStatus(getRequest(request)), {
            next()
        }, {
        }, {}, AllBuildingsRequest::class.java)
    }

    /**
     * 标记客户列表为已读
     */
    fun tipsRead(status: String) {
        // Sends the tipType value along with the building to mark that tip category as read. The
        // response is ignored.
        val request = CustomerListReadTopRequest(buildingId, status)

        httpRequest(apiStores.changCustomerHasReadStatus(getRequest(request)), {
        }, {
        }, {}, String::class.java)
    }

    /**
     * 选择条件回调
     */
    fun chooseItem(key: String?, next: (ArrayList<ListShowInterface>, realList: ArrayList<ListShowInterface>) -> Unit, next2: () -> Unit) {
        // Area and total-price options come from the aggregation criteria. createXxxList(false)
        // supplies the shown list and the default-argument call supplies the real list. Every
        // other key is handed to next2, which builds options from the ledger field itself.
        val column: String? = key

        if (column == "intentionArea") {
            val show = ArrayList<CriteriaResult>()
            show.addAll(criteriaGroupResult?.createAreaList(false)!!)
            val real = ArrayList<CriteriaResult>()
            real.addAll(criteriaGroupResult?.createAreaList()!!)
            // The cast works because CriteriaResult is passed where ListShowInterface items are
            // expected.
            next(show as ArrayList<ListShowInterface>, real as ArrayList<ListShowInterface>)
        } else if (column == "intentionTotalPrice") {
            val show = ArrayList<CriteriaResult>()
            show.addAll(criteriaGroupResult?.createTotalList(false)!!)
            val real = ArrayList<CriteriaResult>()
            real.addAll(criteriaGroupResult?.createTotalList()!!)
            next(show as ArrayList<ListShowInterface>, real as ArrayList<ListShowInterface>)
        } else {
            next2()
        }
    }

    /**处理台账中可编辑的筛选条件**/
    fun changeList(results: ArrayList<StandResult>?) {
        // Only ledger fields with styleType "2" and inputType "2" or "3" whose fieldKey is one of
        // five intention keys become filter entries. All other fields are ignored.
        results?.forEach {
            if (it.styleType == "2") {
                val index = it.inputType
                if (index == "2" || index == "3") {
                    when (it.fieldKey) {
                        "intentionTotalPrice", "intentionLevel", "intentionPurpose", "intentionArea", "intentionHouseType" -> {
                            chooseItem(it.fieldKey, { show, real ->
                                val baseData = getChooseMoreBase(it.fieldValue, it.fieldTitle, -1, null, false, it.fieldKey)
                                baseData.selList.addAll(show)
                                baseData.realSelList.addAll(real)
                                // A non-empty real list marks the entry as both changed and
                                // default.
                                if (real.isNotEmpty()) {
                                    baseData.isChange = true
                                    baseData.isDefault = true
                                }
                                chooseList.add(baseData)
                            }, {
                                var isDefault = false
                                val baseData = getChooseMoreBase(
                                        it.fieldValue, it.fieldTitle, -1, it.getSelList(), false,
                                        it.fieldKey
                                )
                                // getRealSelList runs the callback to signal default values.
                                // isDefault is then set, and isChange is also set when real values
                                // exist.
                                it.getRealSelList({ isDefault = true })?.let {
                                    baseData.realSelList.addAll(it)
                                }
                                if (isDefault) {
                                    baseData.isDefault = true
                                    if (!baseData.realSelList.isEmpty()) {
                                        baseData.isChange = true
                                    }
                                }
                                chooseList.add(baseData)
                                if (it.fieldKey == "intentionLevel") {
                                    levelChooseList.add(baseData)
                                }
                            })

                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the profile's user, building and city, then applies launch extras. The bundle's
     * buildingId and counselorId are assigned after the getPersonalInfo call.
     * productTypeBaseResult is created here for getStatus, and four sort options are appended.
     * Calling this twice appends them twice.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
            cityCode = it?.cityCode
        }

        if (bundle != null) {
            if (bundle.containsKey("skiptype")) {
                skipType = bundle.getString("skiptype")
            }
            if (bundle.containsKey("soptype")) {
                sopType = bundle.getString("soptype")
            }
            if (bundle.containsKey("sop_start_time")) {
                sopStartDate = bundle.getString("sop_start_time")
            }
            if (bundle.containsKey("sop_end_time")) {
                sopEndDate = bundle.getString("sop_end_time")
            }
            if (bundle.containsKey("creat_start_time")) {
                createDateStart = bundle.getString("creat_start_time")
                // The creation dates are copied into extraKeyword and remark along with the filter
                // fields.
                extraKeyword = createDateStart
            }
            if (bundle.containsKey("creat_end_time")) {
                createDateEnd = bundle.getString("creat_end_time")
                remark = createDateEnd
            }
            if (bundle.containsKey("order_id_list")) {
                orderIds = bundle.getStringArrayList("order_id_list")
            }

            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("counselorId")) {
                counselorId = bundle.getString("counselorId")
            }
        }

        productTypeBaseResult = ProductTypeBaseResult()

        sortList.addAll(
                arrayOf<SortResult?>(
                        SortResult().apply {
                            sortCode = "0"
                            sortName = "默认排序"
                        },
                        SortResult().apply {
                            sortCode = "1"
                            sortName = "根据创建时间排序"
                        }, SortResult().apply {
                            sortCode = "2"
                            sortName = "根据到访时间排序"
                        }, SortResult().apply {
                    sortCode = "3"
                    sortName = "根据跟进时间排序"
                }).filterNotNull())

    }

    /**
     * 上报筛选条件
     */
    private fun sendReport() {
        // Reports which filters are active as one string of names joined by "|". For example, a
        // creation start date plus sortType 2 sends "createDateStart|sortType". Nothing is sent
        // when no filter is set. Some names differ from the field names, such as followDateStart
        // and customermaintenace.
        val condition = ArrayList<String>()
        if (!createDateStart.isNullOrEmpty()) {
            condition.add("createDateStart")
        }
        if (!createDateEnd.isNullOrEmpty()) {
            condition.add("createDateEnd")
        }
        if (!visitDateStart.isNullOrEmpty()) {
            condition.add("visitDateStart")
        }
        if (!visitDateEnd.isNullOrEmpty()) {
            condition.add("visitDateEnd")
        }
        if (!lastFollowUpStartTime.isNullOrEmpty()) {
            condition.add("followDateStart")
        }
        if (!lastFollowUpEndTime.isNullOrEmpty()) {
            condition.add("followDateEnd")
        }
        if (channelSource.size > 0) {
            condition.add("channelSource")
        }

        if (intentionPurpose.size > 0) {
            condition.add("intentionPurpose")
        }

        if (customerMaintain.size > 0) {
            condition.add("customermaintenace")
        }

        if (intentionTotalPrice.size > 0) {
            condition.add("intentionTotalPrice")
        }
        if (intentionArea.size > 0) {
            condition.add("intentionArea")
        }
        if (intentionHouseType.size > 0) {
            condition.add("intentionHouseType")
        }
        if (intentionLevel.size > 0) {
            condition.add("intentionLevel")
        }
        if (statusList.size > 0) {
            condition.add("status")
        }
        // Default ordering 0 and null do not count as an active filter.
        if (sortType != null && sortType != 0) {
            condition.add("sortType")
        }
        val newString: StringBuilder = StringBuilder()
        if (condition.size > 0) {
            condition.forEachIndexed { index, s ->
                newString.append(s)
                if (index != condition.size - 1) {
                    newString.append("|")
                }
            }
            val model = ReportRequest()
            model.buildingId = getPersonalInfoResult()?.buildingId
            model.userId = loginUesr?.userId
            // The report is sent as event type 15 with the current time in milliseconds.
            model.eventType = 15
            model.eventTimestamp = System.currentTimeMillis()
            model.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            model.companyId = loginUesr?.orgId
            model.searchConditions = newString.toString()

            val request = ReportListRequest()
            val reportList = ArrayList<ReportRequest>()
            reportList.add(model)
            request.datas = reportList
            reportTool.sendReport(request) {
            }
        }
    }

    /**
     * Returning true enables paged loading through onPageLoader.
     */
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Nothing is requested without a buildingId. The load chain is: mark tips read (when tipType
     * is set), then counselors, then select the counselor, then tips, then the customer page, then
     * the filter report. A failure at any step stops the steps after it.
     */
    override fun onPageLoader(pageIndex: Int, limit: Int) {
        super.onPageLoader(pageIndex, limit)
        tipType?.let {
            tipsRead(it)
        }
        if (StringUtls.isNotEmpty(buildingId) == true) {
            getCounselorList {
                if (StringUtls.isNotEmpty(counselorId) == true) {
                    // With several matches the last index wins. If counselorId is not found,
                    // counselorIndex keeps its earlier value and is then range-checked.
                    for (index in counselorList.indices) {
                        if (counselorList[index].userId == counselorId) {
                            counselorIndex = index
                        }
                    }
                }
                // Example: a previous index of 5 against a new list of 3 counselors is out of
                // range and resets to 0.
                if (counselorIndex !in counselorList.indices) {
                    counselorIndex = 0
                }
                if (counselorList.isNotEmpty()) {
                    // The list request then filters by the chosen counselor. With an empty list,
                    // counselorId is left unchanged.
                    counselorId = counselorList[counselorIndex].userId
                }
                getTips {
                    getCaseCustomer(pageIndex, limit) {
                        sendReport()
                    }
                }
            }

        }
    }

    /**
     * Stores the keyword, resets the counselor selection to the first entry and reloads from the
     * first page.
     */
    fun onAdviserKeywordChanged(keyword: String?) {
        adviserKeyword = keyword
        if (keyword == adviserKeyword) {
            counselorIndex = 0
            loadFirst()
        }
    }

    /**
     * Stores the name or phone filter, resets the counselor selection to the first entry and
     * reloads from the first page.
     */
    fun onNameOrPhoneChanged(keyword: String?) {
        nameOrPhone = keyword
        if (keyword == nameOrPhone) {
            counselorIndex = 0
            loadFirst()
        }
    }


}
