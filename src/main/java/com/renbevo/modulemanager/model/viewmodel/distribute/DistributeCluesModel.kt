/*
 * Drives a paged screen that lists customer clues for one chosen adviser, along with the filter
 * panel for that list. Filter state sits in mutable fields, and buildClueRequest turns it into one
 * CaseCustomerListRequest; the counselor query, the clue query and the count query all share that
 * request. On each page, onPageLoader first reloads counselors, then settles selectedUserId on one
 * of them, then fetches that adviser's clues into clueList. postStandingBookGet builds
 * chooseResults by chaining the ledger fetch, the criteria fetch, the customer-maintain options
 * and the ledger fields. A failure in these setup fetches closes the hosting activity.
 */
package com.renbevo.modulemanager.model.viewmodel.distribute

import android.app.Activity
import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.customer.CaseCustomerListRequest
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.CaseCustomerResult

class DistributeCluesModel : ApiStoreViewModel() {
    var nameOrPhone: String? = null
    var adviserKeyword: String? = null
    /**
     * Position in counselors of the adviser whose clues are shown. The two search methods reset it
     * to 0. onPageLoader moves it to the counselor matching selectedUserId, or sets it to 0 when
     * it falls outside the list.
     */
    var adviserIndex = 0
    var buildingId: String? = null
    var cityCode: String? = null
    var userId: String? = null
    /**
     * Total parsed from the server's string total by loadClueDistributionList, and reset to 0 on
     * the first page or when there are no counselors.
     */
    var totalCount = 0
    var chooseMoreResult: DEditChooseMoreResult? = null
    /**
     * Set from the bundle's "userId" in setBundle and then overwritten by onPageLoader with the
     * chosen counselor's id. Of the callers shown, only loadClueDistributionList sends it as
     * request.userId.
     */
    var selectedUserId: String? = null
    var assignmentType: Int? = null
    /**
     * Each start/end string pair goes through DateUtils.getStartTime or getEndTime in
     * buildClueRequest; the raw strings are never sent as they are.
     */
    var createDateStart: String? = null
    var createDateEnd: String? = null
    var firstContactStartDate: String? = null
    var firstContactEndDate: String? = null
    var lastFollowUpStartTime: String? = null
    var lastFollowUpEndTime: String? = null
    var sopStartDate: String? = null
    var sopEndDate: String? = null

    /**
     * Collects records across pages; it is cleared only when mIPage reports the first page, so
     * later pages append.
     */
    var clueList: ArrayList<CustomerListResult> = ArrayList()
    var commonViewModel: CommonViewModel = CommonViewModel(this)
    /**
     * Sent as request.onRecord, where true becomes 1 and false becomes 0.
     */
    var onRecord = true

    /**
     * 已读需要携带的参数
     */
    var customerIds: ArrayList<String> = ArrayList()

    /**
     * 获取隐私号客户
     */
    var privacy: Int? = 2

    /**
     * 渠道来源
     */
    var channelSources: ArrayList<String> = ArrayList()
    var standViewModel: StandViewModel = StandViewModel(this)

    /**
     * 意向用途
     */
    var intentionPurposes: ArrayList<String> = ArrayList()

    /**
     * 客户维护
     */
    var customerMaintainList: ArrayList<String> = ArrayList()

    /**
     * 客户总价
     */
    var intentionTotalPrices: ArrayList<String> = ArrayList()

    /**
     * 面积
     */
    var intentionAreas: ArrayList<String> = ArrayList()

    /**
     * 户型
     */
    var intentionHouseTypes: ArrayList<String> = ArrayList()

    /**
     * 意向等级
     */
    var intentionLevels: ArrayList<String> = ArrayList()

    /**
     * 客户状态
     */
    var statuses: ArrayList<String> = ArrayList()

    var searchText: String? = ""
    var extraKeyword: String? = ""


    /**
     * Must be set before addStandFields runs, because loadIntentionOptions forces its area and
     * total-price lists to be non-null.
     */
    var criteriaGroup: CriteriaGroupResult? = null
    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)
    /**
     * Acts as a cache for postSelectChannel, which only fetches while this list is empty.
     */
    var channelList: ArrayList<ChannelResult> = ArrayList()

    /**
     * 默认排序
     */
    var defaultSortType: Int? = 0

    /**
     * 当前排序
     */
    var sortType: Int? = 0
    /**
     * Holds the filter panel entries in build order: the customer-maintain entry first, then the
     * ledger fields section by section. A non-empty list makes postStandingBookGet skip all
     * network work.
     */
    var chooseResults: ArrayList<DEditInterface> = ArrayList()

    //意向等级
    var intentionLevelResults = ArrayList<DEditInterface>()

    /**
     * Fills selList and realSelList with the same six options and optionIds. Besides adding the
     * entry to chooseResults, it also keeps it in chooseMoreResult. A "0" in customerMaintainList
     * is sent as "3" by buildClueRequest.
     */
    private fun initCustomerMaintainOptions() {
        //客户维护
        val customerMaintainResult = buildChooseMoreResult("客户维护", "", -1, null, false, "customerMaintain")
        customerMaintainResult.selList.add(DSelShowList("我的关注").apply {
            optionId = "2"
        })
        customerMaintainResult.selList.add(DSelShowList("隐私号客户").apply {
            optionId = "0"
        })
        customerMaintainResult.selList.add(DSelShowList("未绑微信").apply {
            optionId = "4"
        })
        customerMaintainResult.selList.add(DSelShowList("已转到访").apply {
            optionId = "5"
        })
        customerMaintainResult.selList.add(DSelShowList("无效客户").apply {
            optionId = "6"
        })
        customerMaintainResult.selList.add(DSelShowList("失效客户").apply {
            optionId = "7"
        })
        customerMaintainResult.realSelList.add(DSelShowList("我的关注").apply {
            optionId = "2"
        })
        customerMaintainResult.realSelList.add(DSelShowList("隐私号客户").apply {
            optionId = "0"
        })
        customerMaintainResult.realSelList.add(DSelShowList("未绑微信").apply {
            optionId = "4"
        })
        customerMaintainResult.realSelList.add(DSelShowList("已转到访").apply {
            optionId = "5"
        })
        customerMaintainResult.realSelList.add(DSelShowList("无效客户").apply {
            optionId = "6"
        })
        customerMaintainResult.realSelList.add(DSelShowList("失效客户").apply {
            optionId = "7"
        })
        chooseResults.add(customerMaintainResult)
        chooseMoreResult = customerMaintainResult
    }


    /**
     * Uses the current clue filter with page 1 and size 1000, so the counselor list follows the
     * active filters. counselors is replaced as a whole, and a null body leaves it empty. On
     * failure, next is not called and the load ends as failed.
     */
    private fun loadCounselorList(next: () -> Unit) {
        val request = apiStores.customerNums(getRequest(buildClueRequest(1, 1000)))
        httpRequest(request, { list: ArrayList<CounselorResult>? ->
            counselors.clear()
            list?.let {
                it.forEach { item ->
                    counselors.add(item)
                }
            }
            next()
        }, {
            onFinishLoad(false)
        }, {}, object : TypeToken<ArrayList<CounselorResult>>() {})
    }

    /**
     * Shared by loadCounselorList, loadClueDistributionList and getClueDistributionCount; callers
     * change userId or privacy on the returned object afterwards. assignment, type and adminRole
     * are always sent as 1, "2" and "1".
     */
    fun buildClueRequest(pageNum: Int, pageSize: Int): CaseCustomerListRequest {
        val request = CaseCustomerListRequest()
        request.buildingId = buildingId
        if (onRecord) {
            request.onRecord = 1
        } else {
            request.onRecord = 0
        }
        request.assignment = 1
        request.pageNum = pageNum
        request.pageSize = pageSize
        request.nameOrPhone = nameOrPhone
        request.adviserKeyword = adviserKeyword

        //创建时间
        request.createDateStart = DateUtils.getStartTime(createDateStart)
        request.createDateEnd = DateUtils.getEndTime(createDateEnd)
        //首次接触
        request.firstContactStartDate = DateUtils.getStartTime(firstContactStartDate)
        request.firstContactEndDate = DateUtils.getEndTime(firstContactEndDate)
        //最后跟进时间
        request.lastFollowUpStartTime = DateUtils.getStartTime(lastFollowUpStartTime)
        request.lastFollowUpEndTime = DateUtils.getEndTime(lastFollowUpEndTime)
        //渠道来源
        request.channelSource = channelSources
        request.sopStartDate = DateUtils.getStartTime(sopStartDate)
        request.sopEndDate = DateUtils.getEndTime(sopEndDate)
        request.intentionPurpose = intentionPurposes
        // Works on a copy so the swap below never changes customerMaintainList; repeated builds
        // still see the original "0". Example: ["0","2"] is sent as ["2","3"] while the field
        // keeps ["0","2"].
        val list = Utils.depCopy(customerMaintainList)
        // 选项 "0" 按 "3" 提交
        if (list.contains("0")) {
            list.remove("0")
            list.add("3")
        }
        request.customerMaintain = list
        request.intentionTotalPrice = intentionTotalPrices
        request.intentionArea = intentionAreas
        request.intentionHouseType = intentionHouseTypes
        request.intentionLevel = intentionLevels
        request.status = statuses
        // roleId is read from the saved value under "role_id" each time a request is built.
        request.roleId = getSaveValue("role_id")
        // A sortType of 0 sends null, and a null sortType also fails the != 0 test, so null is
        // sent in that case too. Only other values such as 1 reach the server.
        if (sortType != 0) {
            request.sortType = sortType
        } else {
            request.sortType = null
        }
        request.type = "2"
        request.adminRole = "1"
        request.privacy = privacy

        return request
    }


    var counselors: ArrayList<CounselorResult> = ArrayList()

    /**
     * Needs mIPage to be set, because of the !! on the first line of the success handler. Each
     * record gets tag "3" before being appended. loadStatus becomes true once the loaded count
     * reaches the total; for example, 20 of "45" gives false and 45 of "45" gives true. With a
     * null body, next still gets the unchanged clueList.
     */
    fun loadClueDistributionList(pageNum: Int, pageSize: Int, next: (ArrayList<CustomerListResult>) -> Unit) {
        val request = buildClueRequest(pageNum, pageSize)
        request.userId = selectedUserId
        httpRequest(
            apiStores.appClueList(getRequest(request)),
            {
                if (mIPage!!.isFirstPage) {
                    clueList.clear()
                    totalCount = 0
                }
                it?.let {
                    it.records.forEach { item ->
                        item.tag = "3"
                    }
                    clueList.addAll(it.records)
                    val total = StringUtls.stringToInt(it.total)
                    mIPage?.loadStatus = clueList.size >= total
                    totalCount = total
                }
                next(clueList)
                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            },
            {},
            CaseCustomerResult::class.java
        )
    }


    /**
     * Sends buildingId together with customerIds. next runs only on success, and the failure
     * callbacks do nothing.
     */
    fun changeCustomerReadStatus(next: () -> Unit) {
        httpRequest(apiStores.changCustomerHasReadStatus(getRequest(ReadStatusRequest(buildingId, customerIds))), {
            next()
        }, {
        }, {
        }, AllBuildingsRequest::class.java)
    }


    /**
     * Returning true makes the paging flow call onPageLoader for each page.
     */
    override fun isPage(): Boolean = true

    /**
     * Every page, including later ones, refetches counselors before clues, so the adviser list
     * stays in step with the filters. Example: with counselors [A, B, C] and selectedUserId equal
     * to B's id, adviserIndex becomes 1 and B's clues load.
     */
    override fun onPageLoader(pageNum: Int, pageSize: Int) {
        super.onPageLoader(pageNum, pageSize)
        //查询置业顾问，存在本地
        loadCounselorList(){
            // The loop does not stop at the first match, so if counselors contain the same userId
            // twice, the last index wins. When nothing matches, adviserIndex keeps its old value.
            if (StringUtls.isNotEmpty(selectedUserId)) for ((index, item) in counselors.withIndex()) {
                if (item.userId == selectedUserId) {
                    this.adviserIndex = index
                }
            }
            // When selectedUserId is empty or matches no counselor, the counselor at adviserIndex
            // is picked instead, so clues always load for a concrete adviser. With no counselors
            // the clue list is shown empty, and an index outside the list falls back to the first.
            if (counselors.isEmpty()) {
                clueList.clear()
                totalCount = 0
                mIPage?.loadStatus = true
                onFinishLoad(true)
                return@loadCounselorList
            }
            if (adviserIndex !in counselors.indices) adviserIndex = 0
            // Writing the chosen id back keeps later pages on the same adviser.
            selectedUserId = counselors[adviserIndex].userId
            //刷新线索
            loadClueDistributionList(pageNum, pageSize){}
        }
    }


    /**
     * Copies userId, buildingId and cityCode from the personal info callback. A "userId" key in
     * the bundle preselects the adviser that onPageLoader will look for.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
            cityCode = it?.cityCode
        }

        bundle?.apply {
            if (containsKey("userId")) {
                selectedUserId = getString("userId")
            }
        }
    }

    /**
     * Only fields with styleType "2", inputType "2" or "3", and one of the five intention keys
     * become panel entries; all others are skipped, and a null list returns at once. Area and
     * total price take their options from criteriaGroup, while the other three use the ledger
     * field's own selList and getRealSelList.
     */
    fun addStandFields(list: ArrayList<StandResult>?) {
        list ?: return
        for (result in list) {
            if ("2" == result.styleType) {
                if ("2" == result.inputType || "3" == result.inputType) {
                    when (result.fieldKey) {
                        "intentionPurpose", "intentionHouseType", "intentionArea", "intentionLevel", "intentionTotalPrice" -> {
                            // fieldValue is passed as the title and fieldTitle as the hint. Both
                            // isChange and isDefault are set only when the selected list from the
                            // criteria group is non-empty.
                            loadIntentionOptions(result.fieldKey, { selList, realList ->
                                val chooseMoreResult1 = buildChooseMoreResult(result.fieldValue, result.fieldTitle, -1, null, false, result.fieldKey)
                                chooseMoreResult1.selList.addAll(selList)
                                chooseMoreResult1.realSelList.addAll(realList)
                                if (realList.isNotEmpty()) {
                                    chooseMoreResult1.isChange = true
                                    chooseMoreResult1.isDefault = true
                                }
                                chooseResults.add(chooseMoreResult1)
                            }) {
                                val chooseMoreResult1 = buildChooseMoreResult(result.fieldValue, result.fieldTitle, -1, result.getSelList(), false, result.fieldKey)
                                var isChanged = false
                                val realResult = result.getRealSelList {
                                    isChanged = true
                                }
                                if (realResult != null) {
                                    chooseMoreResult1.realSelList.addAll(realResult)
                                }

                                // isDefault depends only on getRealSelList having run its
                                // callback. isChange also needs at least one entry in realSelList.
                                if (isChanged) {
                                    chooseMoreResult1.isDefault = true
                                    if (chooseMoreResult1.realSelList.isNotEmpty()) {
                                        chooseMoreResult1.isChange = true
                                    }
                                }
                                chooseResults.add(chooseMoreResult1)
                                //意向等级
                                if (result.fieldKey == "intentionLevel") {
                                    // intentionLevel entries also go into intentionLevelResults,
                                    // so they exist in two lists as the same object.
                                    intentionLevelResults.add(chooseMoreResult1)
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * 面积、总价生成选项列表和已选列表，其他字段走默认处理
     * @param fieldKey 字段 key
     * @param nextDouble Function2<选项列表, 已选列表, Unit>
     * @param nextDefault Function0<Unit>
     */
    fun loadIntentionOptions(fieldKey: String?, nextDouble: (ArrayList<ListShowInterface>, ArrayList<ListShowInterface>) -> Unit, nextDefault: () -> Unit) {
        // For area and total price, it passes the list built with false as the options and the
        // list built with the default argument as the selected list; what each list holds is up to
        // CriteriaGroupResult. criteriaGroup must not be null on these two paths.
        if (fieldKey == "intentionArea") {
            //面积多选
            val list = ArrayList<ListShowInterface>()
            list.addAll(criteriaGroup?.createAreaList(false)!!)
            val selList = ArrayList<ListShowInterface>()
            selList.addAll(criteriaGroup?.createAreaList()!!)
            nextDouble(list, selList)
        } else if (fieldKey == "intentionTotalPrice") {
            val list = ArrayList<ListShowInterface>()
            list.addAll(criteriaGroup?.createTotalList(false)!!)
            val selList = ArrayList<ListShowInterface>()
            selList.addAll(criteriaGroup?.createTotalList()!!)
            //总价多选
            nextDouble(list, selList)
        } else {
            nextDefault()
        }
    }

    /**
     * 获取案场配置
     * @param next Function1<CriteriaGroupResult?, Unit>
     */
    fun postSelectAggregationCriteria(next: (CriteriaGroupResult?) -> Unit) {
        // A failed criteria fetch closes the activity, and next is never called.
        criteriaViewModel.postSelectAggregationCriteria(buildingId, {
            next(it)
        }, {
            finishActivity()
        })
    }

    /**
     * 发起选择东西
     */
    fun buildChooseMoreResult(title: String?, inputName: String?, limitSize: Int = -1, selResults: ArrayList<DSelShowList>?, isRequired: Boolean = false, requestkey: String? = null): DEditChooseMoreResult {
        // selResults are added into selList, and a null value leaves it empty. isRequired is
        // stored as inputMain, and a limitSize of -1 is passed by every caller shown.
        val chooseMoreResult = DEditChooseMoreResult()
        chooseMoreResult.title = title
        chooseMoreResult.inputHintName = inputName
        chooseMoreResult.limitSize = limitSize
        chooseMoreResult.inputMain = isRequired
        chooseMoreResult.requestkey = requestkey
        selResults?.apply {
            chooseMoreResult.selList.addAll(selResults)
        }
        return chooseMoreResult
    }

    /**
     * 获取渠道列表
     * @param next Function0<Unit>
     */
    fun postSelectChannel(next: () -> Unit) {
        // A successful fetch with a null body or a null group list still calls next but leaves
        // channelList empty, so the next call fetches again.
        if (channelList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", {
                channelList.clear()
                if (it != null) {
                    val list = it.createGroupList("")
                    if (list != null) {
                        channelList.addAll(list)
                    }
                }
                next()
            }, {
                finishActivity()
            })
        } else {
            next()
        }
    }


    /**
     * 获取总台账
     * @param next Function0<Unit>
     */
    fun postStandingBookGet(next: () -> Unit) {
        // The order is: ledger of type "3", then criteria, then the customer-maintain entry, then
        // criteriaGroup, then the four ledger sections, then next. A null ledger or null criteria
        // shows a toast and closes the activity without calling next.
        if (chooseResults.size == 0) {
            standViewModel.postStandingBookGet("3", buildingId, { result ->
                if (result == null) {
                    toast("台账为空，请联系管理员添加")
                    finishActivity()
                }
                if (result != null) {
                    //获取案场数据
                    postSelectAggregationCriteria {
                        //初始化字段
                        chooseResults.clear()
                        initCustomerMaintainOptions()
                        // It is assigned before addStandFields, because loadIntentionOptions reads
                        // it.
                        this.criteriaGroup = it
                        //获取数据
                        if (criteriaGroup != null) {
                            // The section order fixes the order of entries in chooseResults after
                            // the customer-maintain entry.
                            addStandFields(result.baseInfoVos)
                            addStandFields(result.buyDemandVos)
                            addStandFields(result.serviceInfoVos)
                            addStandFields(result.customerInfoVos)
                            next()
                        }
                        if (criteriaGroup == null) {
                            toast("台账为空，请联系管理员添加")
                            finishActivity()
                        }
                    }
                }
            }, {
                finishActivity()
            })
        } else {
            next()
        }
    }

    /**
     * Finishes the activity only when the held reference resolves to an Activity; otherwise it
     * does nothing.
     */
    fun finishActivity() {
        if (getActivity() != null && getActivity()?.get() is Activity) {
            (getActivity()?.get() as Activity?)?.finish()
        }
    }

    /**
     * Restarts paging from the first page. Because selectedUserId survives from the last load,
     * onPageLoader reselects that adviser if they are still listed; the reset to 0 only matters
     * when they are not.
     */
    fun searchByNameOrPhone(key: String?) {
        nameOrPhone = key
        if (this.nameOrPhone == key) {
            adviserIndex = 0
            loadFirst()
        }
    }


    /**
     * Same flow as searchByNameOrPhone, but the keyword goes into adviserKeyword.
     */
    fun searchByAdviserKeyword(key: String?) {
        adviserKeyword = key
        if (this.adviserKeyword == key) {
            adviserIndex = 0
            loadFirst()
        }
    }

    /**
     * Counts across all advisers by setting privacy 1 and userId null on a page-1, size-20
     * request. Only the total is read, and clueList is left alone. For example, a total of "0"
     * sets hasClueData to false. next runs even when the body is null.
     */
    fun getClueDistributionCount(next: () -> Unit) {
        val request = buildClueRequest(1, 20)
        request.privacy = 1
        request.userId = null
        httpRequest(
            apiStores.appClueList(getRequest(request)),
            { it ->
                it?.let {
                    hasClueData = StringUtls.stringToInt(it.total) > 0
                }
                next()
                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            },
            {},
            CaseCustomerResult::class.java
        )
    }

    /**
     * Starts as true and keeps that value until getClueDistributionCount gets a non-null response.
     */
    var hasClueData = true


}
