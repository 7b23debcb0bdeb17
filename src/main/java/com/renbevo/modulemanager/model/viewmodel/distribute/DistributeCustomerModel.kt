/*
 * Holds the state of a paged customer-distribution screen: filter values, the counselor list and
 * the choose items of a filter panel. On every page load it first fetches counselors through
 * customerNums, works out which counselor is selected, and then requests that counselor's clues
 * through appClueList. Both requests use buildCaseCustomerRequest, so they share the same filters.
 * Filter options come from postStandingBookGet, which waits for the criteria group from
 * postSelectAggregationCriteria before changeList turns standing-book fields into choose items.
 * setBundle fills buildingId and userId, which the requests read, and keyword updates reset the
 * counselor index and reload from the first page.
 */
package com.renbevo.modulemanager.model.viewmodel.distribute

import android.app.Activity
import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerTopRequest
import com.lorlatra.commonlibrary.model.request.customer.CaseCustomerListRequest
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.CaseCustomerResult
import java.util.ArrayList

class DistributeCustomerModel : ApiStoreViewModel() {

    /**
     * Created empty in setBundle; getStatus replaces its selList with the schedules it fetches.
     */
    var productTypeResult: ProductTypeBaseResult? = null
    /**
     * Total reported by the server for the current query; reset to 0 on the first page and when
     * there are no counselors.
     */
    var totalCount = 0

    /**
     * Last non-null page result from appClueList.
     */
    var caseCustomerResult: CaseCustomerResult? = null

    /**
     * Sent as given, except that 0 is sent as null.
     */
    var sortType: Int? = null

    /**
     * The fixed customer-maintenance item built by addCustomerMaintainChoose, also held in
     * chooseItems.
     */
    var customerMaintainResult: DEditChooseMoreResult? = null

    var nameOrPhone: String? = null
    var adviserKeyword: String? = null
    /**
     * Raw date strings; buildCaseCustomerRequest widens each start with DateUtils.getStartTime and
     * each end with DateUtils.getEndTime.
     */
    var createDateStart: String? = null
    var createDateEnd: String? = null
    var visitDateStart: String? = null
    var visitDateEnd: String? = null
    var lastFollowUpStartTime: String? = null
    var lastFollowUpEndTime: String? = null
    var sopStartDate: String? = null
    var sopEndDate: String? = null
    /** The date range last chosen in the date popup, whichever of the three ranges it set. */
    var filterStartDate: String? = null
    var filterEndDate: String? = null
    /**
     * The selected counselor; onPageLoader overwrites it on every load with the counselor at
     * counselorIndex.
     */
    var userId: String? = null
    var buildingId: String? = null
    var cityCode: String? = null
    var personalUserId: String? = null

    /**
     * Sent unchanged in list requests; getClueDistributionCount sends 1 instead for its own
     * request.
     */
    var privacy: Int? = 2

    /**
     * Accumulates records across pages; cleared when the first page arrives.
     */
    var customerList = ArrayList<CustomerListResult>()

    var commonViewModel = CommonViewModel(this)

    var filterKeyword:String? = ""
    var pendingKeyword:String? = ""

    var criteriaViewModel = CriteriaViewModel(this)
    var channelList = ArrayList<ChannelResult>()
    var sourceIndex: Int? = 0

    /**
     * Filter-panel items in build order, with customer maintenance first; while non-empty,
     * postStandingBookGet does not rebuild them.
     */
    var chooseItems: ArrayList<DEditInterface> = arrayListOf()
    /**
     * Gets only the intentionLevel item built from the field's own options, as the same object
     * that chooseItems holds.
     */
    var filterItems: ArrayList<DEditInterface> = arrayListOf()

    var standViewModel = StandViewModel(this)
    /**
     * Sent as onRecord 1 when true and 0 when false.
     */
    var onRecord = true
    /**
     * Customer ids sent by changCustomerHasReadStatus.
     */
    var unreadIds = arrayListOf<String>()
    /**
     * Selected option ids, sent as they are, except customerMaintain, which is remapped in
     * buildCaseCustomerRequest.
     */
    var channelSource = arrayListOf<String>()
    var intentionPurpose = arrayListOf<String>()
    var customerMaintain = arrayListOf<String>()
    var intentionTotalPrice = arrayListOf<String>()
    var intentionArea = arrayListOf<String>()
    var intentionHouseType = arrayListOf<String>()
    var intentionLevel = arrayListOf<String>()
    var status = arrayListOf<String>()

    /**
     * Position in counselorList of the selected counselor; keyword updates reset it to 0.
     */
    var counselorIndex = 0
    var counselorList = arrayListOf<CounselorResult>()

    /**
     * Starts true and keeps its value until getClueDistributionCount gets a non-null result.
     */
    var hasClueDistribution = true


    /**
     * Takes building id, city code and the user's own id from personal info, and an optional
     * preset counselor userId from the bundle, which onPageLoader matches against counselorList.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) { info ->
            personalUserId = info?.userId
            buildingId = info?.buildingId
            cityCode = info?.cityCode
        }
        bundle?.run {
            if (containsKey("userId")) {
                userId = getString("userId")
            }
        }

        // Gives getStatus a target, since its productTypeResult?.let does nothing while the field
        // is null.
        productTypeResult = ProductTypeBaseResult()
    }

    /**
     * Each page, not only the first, fetches counselors again before fetching customers, so
     * counselorIndex is resolved afresh against the current list.
     */
    override fun onPageLoader(pageNum: Int, pageSize: Int) {
        super.onPageLoader(pageNum, pageSize)
        getCounselorList {
            if (StringUtls.isNotEmpty(userId)) {
                // When several counselors share the userId, the last match wins.
                this.counselorList.forEachIndexed { index, counselorResult ->
                    if (counselorResult.userId == this.userId) {
                        this.counselorIndex = index
                    }
                }
            }
            // The request always uses the resolved counselor's userId, so a preset userId not in
            // the list gets replaced. With no counselors the customer list is shown empty, and an
            // index outside the list falls back to the first.
            if (this.counselorList.isEmpty()) {
                customerList.clear()
                totalCount = 0
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
                return@getCounselorList
            }
            if (counselorIndex >= this.counselorList.size) counselorIndex = 0
            this.userId = this.counselorList[counselorIndex].userId
            // The empty callback leaves all list handling to getCaseCustomer itself.
            getCaseCustomer(pageNum, pageSize) { }
        }

    }

    /**
     * Fetches one page of clues for the selected counselor and appends it to customerList; next
     * gets the whole accumulated list, not just the new page.
     */
    private fun getCaseCustomer(pageNum: Int, pageSize: Int, next: (ArrayList<CustomerListResult>) -> Unit) {
        httpRequest(
            apiStores.appClueList(body = getRequest(buildCaseCustomerRequest(pageNum, pageSize).apply {
                // buildCaseCustomerRequest does not set userId, so it is added here from the
                // resolved counselor.
                userId = this@DistributeCustomerModel.userId
            })),
            { result ->
                if (mIPage!!.isFirstPage()) {
                    customerList.clear()
                    totalCount = 0
                }
                if (result != null) {
                    caseCustomerResult = result
                    customerList.addAll(result.records)

                    // Example: with 20 records per page and total "45", the sizes are 20 and 40
                    // after pages 1 and 2, which is less than 45, so loading goes on; after page 3
                    // the size is 45 and loading is marked complete.
                    var total = StringUtls.stringToInt(result.total)

                    mIPage?.setLoadStatus(customerList.size >= total)
                    totalCount = total
                }
                // Runs even when the result is null; the list then stays as it was and the load
                // still counts as successful.
                next(customerList)
                onFinishLoad(true)
            },
            { onFinishLoad(false) },
            {},
            cls = CaseCustomerResult::class.java
        )
    }


    /**
     * Asks customerNums for up to 1000 counselors with the current filters and calls next only on
     * success; a failure ends the load as failed.
     */
    private fun getCounselorList(next: () -> Unit) {
        httpRequest(
            apiStores.customerNums(body = getRequest(buildCaseCustomerRequest(1, 1000))),
            { list: ArrayList<CounselorResult>? ->
                counselorList.clear()
                list?.forEach {
                    counselorList.add(it)
                }
                next()
            },
            { onFinishLoad(false) },
            {},
            cls = CounselorListType()
        )
    }

    /**
     * Builds the shared list request from the current filter fields, with fixed assignment, type
     * and adminRole values and roleId taken from the saved "role_id".
     */
    fun buildCaseCustomerRequest(pageNum: Int, pageSize: Int): CaseCustomerListRequest {

        return CaseCustomerListRequest().also {

            it.buildingId = buildingId

            if (onRecord) it.onRecord = 1 else it.onRecord = 0

            it.assignment = 1
            it.pageNum = pageNum
            it.pageSize = pageSize


            it.nameOrPhone = nameOrPhone
            it.adviserKeyword = adviserKeyword

            it.createDateStart = DateUtils.getStartTime(createDateStart)
            it.createDateEnd = DateUtils.getEndTime(createDateEnd)

            it.visitDateStart = DateUtils.getStartTime(visitDateStart)
            it.visitDateEnd = DateUtils.getEndTime(visitDateEnd)

            it.lastFollowUpStartTime = DateUtils.getStartTime(lastFollowUpStartTime)
            it.lastFollowUpEndTime = DateUtils.getEndTime(lastFollowUpEndTime)

            it.channelSource = channelSource

            it.sopStartDate = DateUtils.getStartTime(sopStartDate)
            it.sopEndDate = DateUtils.getEndTime(sopEndDate)

            it.intentionPurpose = intentionPurpose
            // Works on a deep copy so customerMaintain, which hasAnyFilter and the panel read,
            // keeps option "0". Example: ["0","2"] is sent as ["2","3"].
            var cstAttention = Utils.depCopy(customerMaintain)
            if (cstAttention.contains("0")) {
                cstAttention.remove("0")
                cstAttention.add("3")

            }

            it.customerMaintain = cstAttention
            it.intentionTotalPrice = intentionTotalPrice
            it.intentionArea = intentionArea
            it.intentionHouseType = intentionHouseType
            it.intentionLevel = intentionLevel
            it.status = status
            it.roleId = getSaveValue("role_id")

            // Any other value, including null, is passed through as is.
            if (sortType == 0) {
                it.sortType = null
            } else {
                it.sortType = sortType
            }

            it.type = "1"

            it.adminRole = "1"
            it.privacy = privacy

        }


    }


    /**
     * Builds the customer-maintenance multi-select with five fixed options under requestkey
     * "customerMaintain"; option "0" is the one buildCaseCustomerRequest sends as "3".
     */
    fun addCustomerMaintainChoose() {
        val cst = createChooseMoreResult("客户维护", "", selList = null, customerMaintain = "customerMaintain")
        cst.selList.apply {

            add(DSelShowList("我的关注").apply { optionId = "2" })
            add(DSelShowList("隐私号客户").apply { optionId = "0" })
            add(DSelShowList("未绑微信").apply { optionId = "4" })
            add(DSelShowList("线索转到访").apply { optionId = "8" })
            add(DSelShowList("无效客户").apply { optionId = "6" })
        }

        // realSelList gets its own instances of the same five options, with the same ids and order
        // as selList.
        cst.realSelList.apply {

            add(DSelShowList("我的关注").apply { optionId = "2" })
            add(DSelShowList("隐私号客户").apply { optionId = "0" })
            add(DSelShowList("未绑微信").apply { optionId = "4" })
            add(DSelShowList("线索转到访").apply { optionId = "8" })
            add(DSelShowList("无效客户").apply { optionId = "6" })
        }

        chooseItems.add(cst)
        customerMaintainResult = cst

    }


    /**
     * Sends buildingId and unreadIds; next runs only on success, and a failure is silently
     * ignored.
     */
    fun changCustomerHasReadStatus(next: () -> Unit) {
        val request = ReadStatusRequest(buildingId, unreadIds)
        httpRequest(
            apiStores.changCustomerHasReadStatus(body = getRequest(request)),
            { next() },
            {},
            {},
            cls = AllBuildingsRequest::class.java
        )
    }

    /**
     * Checks whether any clues exist under the current filters, with privacy 1 and no counselor;
     * next is not called on failure.
     */
    fun getClueDistributionCount( next: () -> Unit) {
        httpRequest(
            apiStores.appClueList(
                body = getRequest(buildCaseCustomerRequest(1, 20).apply {
                    privacy = 1
                    userId = null
                }
                )),
            { result ->
                if (result != null) {
                    // Example: total "0" sets false and "3" sets true; an unparsable total gives
                    // whatever stringToInt returns.
                    hasClueDistribution = StringUtls.stringToInt(result.total) > 0
                }
                next()
            },
            { },
            {},
            cls = CaseCustomerResult::class.java
        )
    }

    /**
     * Fetches customer schedules for the building as query fields and replaces
     * productTypeResult.selList with them; next runs only on success.
     */
    fun getStatus(next: () -> Unit) {
        httpRequest(
            apiStores.getStatus(FormatUtils.toFieldMap(NewCustomerTopRequest(buildingId, null))),
            { list: ArrayList<CustomerSchedule>? ->
                productTypeResult?.let { result ->
                    result.selList.clear()
                    list?.forEach {
                        result.selList.add(it)
                    }
                }
                next()
            },
            {},
            {},
            CustomerScheduleListType(),
            false
        )
    }

    var criteriaGroupResult: CriteriaGroupResult? = null
    /**
     * Only fields with styleType "2", inputType "2" or "3" and one of the five intention keys
     * become choose items; all others are ignored.
     */
    fun changeList(list: ArrayList<StandResult>?) {
        if (list != null) {
            for (standResult in list) {
                if (standResult.styleType == "2") {
                    when (standResult.inputType) {
                        "2", "3" -> {
                            when (standResult.fieldKey) {
                                "intentionTotalPrice", "intentionLevel", "intentionPurpose",
                                "intentionArea", "intentionHouseType" -> {
                                    // Area and total price take their options from
                                    // criteriaGroupResult, so the first callback handles them; the
                                    // other three keys fall to the second callback and use the
                                    // field's own lists.
                                    loadFieldChooseList(standResult.fieldKey, { list, realList ->
                                        val chooseItem =
                                            createChooseMoreResult(
                                                standResult.fieldValue,
                                                standResult.fieldTitle,
                                                selList = null,
                                                customerMaintain = standResult.fieldKey
                                            )
                                        chooseItem.selList.addAll(list)
                                        chooseItem.realSelList.addAll(realList)
                                        // A non-empty realList marks the item as default and
                                        // changed.
                                        if (realList.isNotEmpty()) {
                                            chooseItem.isChange = true
                                            chooseItem.isDefault = true
                                        }
                                        chooseItems.add(chooseItem)
                                    }, {
                                        val chooseItem = createChooseMoreResult(
                                            standResult.fieldValue,
                                            standResult.fieldTitle,
                                            selList = standResult.getSelList(),
                                            customerMaintain = standResult.fieldKey
                                        )
                                        // set by the callback when the field has default selections
                                        var hasDefault = false
                                        standResult.getRealSelList { hasDefault = true }?.let {
                                            chooseItem.realSelList.addAll(it)
                                        }

                                        // An item that has defaults but no real selections is
                                        // marked default without being marked changed.
                                        if (hasDefault) {
                                            chooseItem.isDefault = true
                                            if (chooseItem.realSelList.isNotEmpty()) {
                                                chooseItem.isChange = true
                                            }
                                        }
                                        chooseItems.add(chooseItem)
                                        if (standResult.fieldKey == "intentionLevel") {
                                            filterItems.add(chooseItem)
                                        }

                                    })
                                }
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Counts nameOrPhone, the create and visit dates and the option lists; adviserKeyword, the
     * follow-up dates and the sop dates are not checked.
     */
    fun hasAnyFilter(): Boolean {
        if (!nameOrPhone.isNullOrEmpty()
            || !createDateStart.isNullOrEmpty()
            || !createDateEnd.isNullOrEmpty()
            || !visitDateStart.isNullOrEmpty()
            || !visitDateEnd.isNullOrEmpty()
            || channelSource.size > 0
            || intentionPurpose.size > 0
            || customerMaintain.size > 0
            || intentionTotalPrice.size > 0
            || intentionArea.size > 0
            || intentionHouseType.size > 0
            || intentionLevel.size > 0
            || status.size > 0

        ) {
            return true
        }
        return false
    }

    /**
     * limiteSize defaults to -1; a given selList is copied into the item's own list, and null
     * leaves that list empty.
     */
    fun createChooseMoreResult(
        title: String?,
        hint: String?, limiteSize: Int = -1, selList: ArrayList<DSelShowList>?,
        isInputMain: Boolean = false, customerMaintain: String? = null
    ) =
        DEditChooseMoreResult().apply {

            this.title = title
            inputHintName = hint
            limitSize = limiteSize
            this.inputMain = isInputMain
            requestkey = customerMaintain
            selList?.let {
                this.selList.addAll(it)
            }
        }

    /**
     * For area and total price, list comes from the criteria group's create method with false and
     * realList from the default call; both need criteriaGroupResult to be non-null, or the !!
     * throws.
     */
    fun loadFieldChooseList(
        fieldkey: String?,
        listNext: (ArrayList<ListShowInterface>, ArrayList<ListShowInterface>) -> Unit,
        next: () -> Unit
    ) {
        when (fieldkey) {
            "intentionArea" -> {
                val list = arrayListOf<ListShowInterface>()
                list.addAll(criteriaGroupResult?.createAreaList(false)!!)
                val realList = arrayListOf<ListShowInterface>()
                realList.addAll(criteriaGroupResult?.createAreaList()!!)
                listNext(list, realList)
            }
            "intentionTotalPrice" -> {
                val list = arrayListOf<ListShowInterface>()
                list.addAll(criteriaGroupResult?.createTotalList(false)!!)
                val realList = arrayListOf<ListShowInterface>()
                realList.addAll(criteriaGroupResult?.createTotalList()!!)
                listNext(list, realList)
            }
            else -> {
                next()
            }

        }
    }


    /**
     * A failure closes the screen instead of calling next.
     */
    fun postSelectAggregationCriteria(next: (CriteriaGroupResult?) -> Unit) {
        criteriaViewModel.postSelectAggregationCriteria(
            buildingId,
            { next(it) },
            { finishActivity() })
    }


    /**
     * Does nothing when activity?.get() gives null or something other than an Activity.
     */
    fun finishActivity() {
        val context = activity?.get()
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * 频道
     */
    fun postSelectChannel(next: () -> Unit) {

        // Fetches channels only while the cache is empty; an empty response leaves it empty, so
        // the next call fetches again.
        if (channelList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(
                null,
                buildingId,
                "2",
                {
                    channelList.clear()
                    if (it != null) {
                        val list = it.createGroupList("")
                        if (list != null) {
                            channelList.addAll(list)
                        }
                    }
                    next()
                },
                { finishActivity() })
        }else{
            next()
        }


    }

    /**
     * 台账
     */
    fun postStandingBookGet(next: () -> Unit) {
        // Builds the filter panel once; after that, later calls go straight to next.
        if (chooseItems.size == 0) {
            standViewModel.postStandingBookGet("3", buildingId, {
                // A null standing book shows the toast and closes the screen, and next never runs.
                if (it == null) {
                    toast("台账为空，请联系管理员添加")
                    finishActivity()
                }
                it?.let { list ->
                    postSelectAggregationCriteria {
                        // Cleared first so a repeated callback rebuilds the panel instead of
                        // duplicating it; customer maintenance is added before the standing-book
                        // fields.
                        chooseItems.clear()
                        addCustomerMaintainChoose()
                        criteriaGroupResult = it
                        // criteriaGroupResult must be set before changeList, because
                        // loadFieldChooseList reads it for area and total price.
                        if (criteriaGroupResult != null) {
                            changeList(list.baseInfoVos)
                            changeList(list.buyDemandVos)
                            changeList(list.serviceInfoVos)
                            changeList(list.customerInfoVos)
                            next()
                        }
                        if (criteriaGroupResult == null) {
                            toast("台账为空，请联系管理员添加")
                            finishActivity()
                        }
                    }
                }
            }, { finishActivity() })
        } else {
            next()
        }

    }


    /**
     * Any call resets counselorIndex to 0 and reloads from the first page.
     */
    fun updateAdviserKeyword(s: String?) {
        this.adviserKeyword = s
        if (this.adviserKeyword == s) {
            counselorIndex = 0
            loadFirst()
        }
    }

    /**
     * Same flow as updateAdviserKeyword: counselorIndex goes back to 0 and loading restarts from
     * the first page.
     */
    fun updateNameOrPhone(s: String?) {
        this.nameOrPhone = s
        if (this.nameOrPhone == s) {
            counselorIndex = 0
            loadFirst()
        }
    }

    override fun isPage(): Boolean {
        return true
    }

}
