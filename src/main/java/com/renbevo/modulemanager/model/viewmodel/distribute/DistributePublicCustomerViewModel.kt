/*
 * Backs a paged screen that lists public-pool customers for redistribution, split into six
 * category tabs and narrowed by many filter fields. Each page load first asks the server for
 * per-tab counts and, only if that succeeds, fetches the page itself, with tabIndex synced to the
 * selected classify tag in between. buildCustomerListRequest turns the shared filter state into
 * one request object, used by the list call and both count calls; the count calls null classify
 * after building. The filter editor list is built once by loadStandingBook, which chains the
 * standing-book call, the aggregation-criteria call, a default customer-maintain item and the
 * standing-book fields.
 */
package com.renbevo.modulemanager.model.viewmodel.distribute

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.customer.CaseCustomerListRequest
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.cuspublic.PublicCustomerLeftResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.CaseCustomerResult

class DistributePublicCustomerViewModel : ApiStoreViewModel() {
    var criteriaGroupResult: CriteriaGroupResult? = null
    /**
     * Server-reported total for the current query; zeroed on a first-page load and replaced after
     * each successful page.
     */
    var total: Int = 0
    /**
     * Sort order for the list request; 0 is sent as null, so the server applies no explicit sort.
     */
    var sortType: Int? = null
    var nameOrPhone: String? = null
    var userIds: ArrayList<String>? = null
    var productType: ProductTypeBaseResult? = null
    var buildingId: String? = null
    var tabIndex = 0
    var poolStartTime: String? = null
    var poolEndTime: String? = null
    var pendingTag: String? = null
    /**
     * The customer-maintain item built by addDefaultMaintainOptions, kept here as well as in
     * editList so it can be reached directly.
     */
    var customerMaintainResult: DEditChooseMoreResult? = null
    /**
     * Copied into every built request; only loadClueDistributionCount overrides it, with 1, on its
     * own request object.
     */
    var privacy: Int? = 2
    /**
     * Records accumulated across pages; cleared only when the paging helper reports the first
     * page.
     */
    var customerList: ArrayList<CustomerListResult> = arrayListOf()

    /**
     * Loads one page with the current filters and appends it. A first-page load clears the list
     * first, so pull-to-refresh replaces rather than duplicates. Success ends the load as
     * successful even when the body is null; failure ends it as failed.
     */
    private fun loadPublicCustomerData(pageNum: Int, pageSize: Int) {
        val request = buildCustomerListRequest(pageNum, pageSize)
        val call = getApiStores().getPublicCustomerList(getRequest(request))
        httpRequest(call, {
            val miPage = getMIPage()!!
            if (miPage.isFirstPage) {
                customerList.clear()
                total = 0
            }
            it?.let {
                val records = it.records
                customerList.addAll(records)
                // The total arrives as a string and is converted with StringUtls.stringToInt
                // before comparing.
                val newTotal = StringUtls.stringToInt(it.total)
                // Load status is true once everything is loaded: with 45 accumulated and total 45
                // it is true; with 40 of 45 it is false.
                getMIPage()?.setLoadStatus(customerList.size >= newTotal)
                total = newTotal
            }
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, { }, CaseCustomerResult::class.java)
    }

    /**
     * Six fixed tabs whose tags are "1" to "5" and "7"; there is no "6". The tags are matched
     * against classify and against the count mapping in loadLeftCount.
     */
    var tabList: ArrayList<TabLeftInterface> = arrayListOf()

    /**
     * Properties and init blocks run in declaration order, so tabList must stay declared above
     * this block.
     */
    init {
        initTabs()
    }

    private fun initTabs() {
        // Each tag is the classify value sent for that tab; counts start at 0 until loadLeftCount
        // fills them.
        tabList.add(HomeTaskTabResult("离案成员成交客户").apply {
            setTag("1")
            setNum(0)
        })
        tabList.add(HomeTaskTabResult("离案成员到访客户").apply {
            setTag("2")
            setNum(0)
        })
        tabList.add(HomeTaskTabResult("离案成员线索客户").apply {
            setTag("3")
            setNum(0)
        })
        tabList.add(HomeTaskTabResult("无效到访客户").apply {
            setTag("4")
            setNum(0)
        })
        tabList.add(HomeTaskTabResult("无效线索客户").apply {
            setTag("5")
            setNum(0)
        })
        tabList.add(HomeTaskTabResult("过期到访客户").apply {
            setTag("7")
            setNum(0)
        })
    }


    /**
     * Tag of the selected tab, default "1". setBundle may replace it with the bundle's "userId"
     * string. Both count requests set it to null.
     */
    var classify: String? = "1"

    var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * Builds a choose-more editor item. requestKey is stored as requestkey, and the addStandFields
     * callers pass the standing-book field key there. A non-null selList is copied into the item's
     * own list.
     */
    fun createChooseMoreResult(
        title: String?,
        inputHintName: String?,
        limitSize: Int = -1,
        selList: ArrayList<DSelShowList>?,
        inputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult {
        return DEditChooseMoreResult().apply {
            this.title = title
            this.inputHintName = inputHintName
            this.limitSize = limitSize
            this.inputMain = inputMain
            this.requestkey = requestKey
            selList?.let { this.selList.addAll(it) }
        }
    }

    /**
     * Fetches counts for all tabs at once, using the current filters with classify cleared. Each
     * tab gets the response field that matches its tag. Every tabList entry is cast to
     * HomeTaskTabResult, so any other implementation would throw here.
     */
    fun loadLeftCount(next: () -> Unit) {
        val request = buildCustomerListRequest(1, 20).apply {
            this.classify = null
        }
        val call =
            getApiStores().getPublicCustomerLeftCount(getRequest(request))
        httpRequest(call, {
            it?.let { left ->
                for (tab in tabList) {
                    val result = tab as HomeTaskTabResult
                    result.getTag()?.let {
                        when (it) {
                            "1" -> result.setNum(left.leaveUserDealSum)
                            "2" -> result.setNum(left.leaveUserVisitSum)
                            "3" -> result.setNum(left.leaveUserClueSum)
                            "4" -> result.setNum(left.invalidVisitSum)
                            "5" -> result.setNum(left.invalidClueSum)
                            "7" -> result.setNum(left.overdueCustomerSum)
                        }
                    }
                }
            }
            // Runs whether or not the count result is null. On failure the page load ends as
            // failed and the list is not requested.
            next()
        }, {
            onFinishLoad(false)
        }, { }, PublicCustomerLeftResult::class.java)
    }

    /**
     * Copies every filter field into a fresh request. Pool dates go through DateUtils start and
     * end conversion. assignment is fixed at 1.
     */
    fun buildCustomerListRequest(pageNum: Int, pageSize: Int): CaseCustomerListRequest {
        val request = CaseCustomerListRequest().apply {
            this.pageNum = pageNum
            this.pageSize = pageSize
            this.buildingId = this@DistributePublicCustomerViewModel.buildingId
            this.nameOrPhone = this@DistributePublicCustomerViewModel.nameOrPhone
            this.channelSource = this@DistributePublicCustomerViewModel.channelSource
            this.poolStartTime = DateUtils.getStartTime(this@DistributePublicCustomerViewModel.poolStartTime)
            this.poolEndTime = DateUtils.getEndTime(this@DistributePublicCustomerViewModel.poolEndTime)
            this.classify = this@DistributePublicCustomerViewModel.classify
            this.intentionArea = this@DistributePublicCustomerViewModel.intentionArea
            this.intentionHouseType = this@DistributePublicCustomerViewModel.intentionHouseType
            this.intentionLevel = this@DistributePublicCustomerViewModel.intentionLevel
            this.intentionPurpose = this@DistributePublicCustomerViewModel.intentionPurpose
            this.intentionTotalPrice = this@DistributePublicCustomerViewModel.intentionTotalPrice
        }
        // Works on a copy so the rewrite below never alters the customerMaintain selection that
        // the filter UI holds.
        val maintain = Utils.depCopy(customerMaintain)
        // Option "0" is sent as "3". For example, ["2","0"] becomes ["2","3"]. ArrayList.remove
        // drops only the first "0", and the "3" is appended at the end.
        if (maintain.contains("0")) {
            maintain.remove("0")
            maintain.add("3")
        }
        request.customerMaintain = maintain
        request.userIds = userIds
        request.sortType = if (sortType == 0) null else sortType
        request.assignment = 1
        request.privacy = privacy
        return request
    }

    /**
     * Fetches criteria for the current buildingId. The failure callback is empty, so next runs
     * only on success.
     */
    fun loadAggregationCriteria(next: (CriteriaGroupResult?) -> Unit) {
        criteriaViewModel.postSelectAggregationCriteria(buildingId, {
            next(it)
        }, { })
    }

    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)

    /**
     * Selected option ids for each filter, copied as they are into every built request.
     */
    var channelSource: ArrayList<String> = arrayListOf()
    var intentionPurpose: ArrayList<String> = arrayListOf()
    var customerMaintain: ArrayList<String> = arrayListOf()
    var intentionTotalPrice: ArrayList<String> = arrayListOf()
    var intentionArea: ArrayList<String> = arrayListOf()
    var intentionHouseType: ArrayList<String> = arrayListOf()
    var intentionLevel: ArrayList<String> = arrayListOf()
    var channelList: ArrayList<ChannelResult> = arrayListOf()

    var count: Int? = 0
    /**
     * Loads channel groups once and reuses them afterwards. If the server returns no groups, the
     * list stays empty and the next call fetches again. On failure next is not called.
     */
    fun loadChannels(next: () -> Unit) {
        if (channelList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", {
                channelList.clear()
                it?.let {
                    val createGroupList = it.createGroupList("")
                    createGroupList?.let {
                        channelList.addAll(it)
                    }
                }
                next()
            }, { })
        } else {
            next()
        }
    }

    var standViewModel: StandViewModel = StandViewModel(this)
    var counselorList: ArrayList<CounselorResult> = arrayListOf()
    var editList: ArrayList<DEditInterface> = arrayListOf()
    var listItems = arrayListOf<ListShowInterface>()
    var selectedItems = arrayListOf<ListShowInterface>()
    var itemMap = HashMap<String, ListShowInterface>()
    private var levelEditList: ArrayList<DEditInterface> = arrayListOf()

    /**
     * Builds editList only when it is empty, so later calls go straight to next. If the standing
     * book is null, or the criteria come back null, next is never called and a toast is shown. A
     * null criteria result also clears editList, so the next call rebuilds it.
     */
    fun loadStandingBook(next: () -> Unit) {
        if (editList.size == 0) {
            standViewModel.postStandingBookGet("3", buildingId, { standGroup ->
                if (standGroup == null) {
                    toast("台账为空，请联系管理员添加")
                }
                if (standGroup != null) {
                    loadAggregationCriteria { criteria ->
                        editList.clear()
                        // The maintain item is added first, so it heads editList. It is also added
                        // before the null check below, which clears it away again when there are
                        // no criteria.
                        addDefaultMaintainOptions()
                        // This must be set before addStandFields, because loadCriteriaLists
                        // dereferences criteriaGroupResult for the area and total-price items.
                        criteriaGroupResult = criteria
                        if (criteriaGroupResult != null) {
                            // Fields are appended in this group order, which becomes the order of
                            // items in editList.
                            addStandFields(standGroup.baseInfoVos)
                            addStandFields(standGroup.buyDemandVos)
                            addStandFields(standGroup.serviceInfoVos)
                            addStandFields(standGroup.customerInfoVos)
                            next()
                        }
                        if (criteriaGroupResult == null) {
                            editList.clear()
                            toast("台账为空，请联系管理员添加")
                        }
                    }
                }
            }, { })
        } else {
            next()
        }
    }

    /**
     * Offers two options, ids "2" and "0", and preselects both. The preselected entries are
     * separate instances from the offered ones.
     */
    fun addDefaultMaintainOptions() {
        // 创建客户维护选择控件，预设"我的关注"和"隐私号客户"
        val customerMaintainItem = createChooseMoreResult(
            "客户维护", "", -1, null, false, "customerMaintain"
        )

        // 添加"我的关注"选项
        customerMaintainItem.selList.add(
            DSelShowList("我的关注").apply {
                optionId = "2"
            }
        )

        // 添加"隐私号客户"选项
        customerMaintainItem.selList.add(
            DSelShowList("隐私号客户").apply {
                optionId = "0"
            }
        )

        // 设置默认选中的项
        customerMaintainItem.realSelList.add(
            DSelShowList("我的关注").apply {
                optionId = "2"
            }
        )
        customerMaintainItem.realSelList.add(
            DSelShowList("隐私号客户").apply {
                optionId = "0"
            }
        )

        // 将配置好的选项添加到台账列表中
        editList.add(customerMaintainItem)
        customerMaintainResult=customerMaintainItem
    }

    /**
     * Only entries with styleType "2", inputType "2" or "3", and one of the five intention keys
     * produce an item; all others are skipped. Area and total price take their options from
     * criteriaGroupResult. Purpose, level and house type use the entry's own option lists.
     */
    fun addStandFields(list: ArrayList<StandResult>?) {
        list?.let {
            for (b in it) {
                if (b.styleType == "2" && (b.inputType == "2" || b.inputType == "3")) {
                    val key = b.fieldKey
                    key?.apply {
                        when (this) {
                            "intentionTotalPrice", "intentionLevel", "intentionPurpose", "intentionArea", "intentionHouseType" -> {
                                loadCriteriaLists(this, listNext = { list1: ArrayList<ListShowInterface>, list2: ArrayList<ListShowInterface> ->
                                    // 创建自定义的选择项集合
                                    val item = createChooseMoreResult(
                                        b.fieldValue, b.fieldTitle, -1, null, false, b.fieldKey
                                    )
                                    item.selList.addAll(list1)
                                    item.realSelList.addAll(list2)
                                    if (item.realSelList.isNotEmpty()) {
                                        item.isChange=true
                                        item.isDefault=true
                                    }
                                    // 将该项添加到编辑列表
                                    editList.add(item)
                                }, next =  {
                                    // 创建默认的选择项集合
                                    val item = createChooseMoreResult(
                                        b.fieldValue,
                                        b.fieldTitle,
                                        -1,
                                        b.getSelList(),
                                        false,
                                        b.fieldKey
                                    )

                                    // 处理已选项
                                    var hasDefault = false
                                    b.getRealSelList {
                                        hasDefault = true
                                    }?.let {
                                        item.realSelList.addAll(it)
                                    }
                                    if (hasDefault) {
                                        item.isDefault = true
                                        // isChange needs both a default marker and a non-empty
                                        // preselection. isDefault needs only the marker.
                                        if (item.realSelList.isNotEmpty()) {
                                            item.isChange=true
                                        }
                                    }

                                    // 将该项添加到编辑列表
                                    editList.add(item)

                                    // 特殊处理意向等级相关项
                                    if (b.fieldKey == "intentionLevel") {
                                        // Only intentionLevel items are also collected into
                                        // levelEditList.
                                        levelEditList.add(item)
                                    }
                                })
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * 根据台账获取筛选列表数据
     */
    fun loadCriteriaLists(
        key: String?,
        listNext: (list1: ArrayList<ListShowInterface>, list2: ArrayList<ListShowInterface>) -> Unit,
        next: () -> Unit
    ) {
        // 处理意向面积
        if (key == "intentionArea") {
            // criteriaGroupResult must be non-null here. list1 becomes the offered options and
            // list2 the preselected ones.
            val list1 = ArrayList<ListShowInterface>().apply {
                addAll(criteriaGroupResult?.createAreaList(false)!!)
            }
            val list2 = ArrayList<ListShowInterface>().apply {
                addAll(criteriaGroupResult?.createAreaList()!!)
            }
            listNext(list1, list2)
        }
        // 处理意向总价
        else if (key == "intentionTotalPrice") {
            val list1 = ArrayList<ListShowInterface>().apply {
                addAll(criteriaGroupResult?.createTotalList(false)!!)
            }
            val list2 = ArrayList<ListShowInterface>().apply {
                addAll(criteriaGroupResult?.createTotalList()!!)
            }
            listNext(list1, list2)
        } else {
            next()
        }
    }

    /**
     * Ids sent with buildingId by markCustomersRead.
     */
    var customerIds: ArrayList<String> = arrayListOf()

    /**
     * Marks customerIds as read for buildingId. next runs only on success, and the body is parsed
     * as AllBuildingsRequest.
     */
    fun markCustomersRead(next: () -> Unit) {
        val request = ReadStatusRequest(buildingId, customerIds)
        val call = getApiStores().changCustomerHasReadStatus(getRequest(request))
        httpRequest(call, {
            next()
        }, { }, { }, AllBuildingsRequest::class.java)
    }

    // 加载本案成员流程方法
    fun loadCounselors(next: () -> Unit) {
        // Counselors of type 2 for buildingId replace productType's options. If productType is
        // still null, the list is skipped but next still runs.
        commonViewModel.getCounselorIdList(buildingId, 2) {
            productType?.let { item ->
                item.selList.clear()
                it?.let { item.selList.addAll(it) }
            }
            next()
        }
    }

    /**
     * Counts load first; the list page loads only if the count call succeeds. tabIndex becomes the
     * index of the tab whose tag equals classify: for classify "7", that is index 5. If no tag
     * matches, tabIndex keeps its old value.
     */
    override fun onPageLoader(pageNum: Int, pageSize: Int) {
        super.onPageLoader(pageNum, pageSize)
        loadLeftCount {
            tabList.forEachIndexed { index, tabLeftInterface ->
                val result = tabLeftInterface as HomeTaskTabResult
                if (result.getTag() == classify) {
                    tabIndex = index
                }
            }
            loadPublicCustomerData(pageNum, pageSize)
        }

    }

    /**
     * 查询 privacy 为 1 时的客户总数，据此更新 hasClue
     */

    fun loadClueDistributionCount(next: () -> Unit) {
        // Same filters as the list, with classify cleared and privacy forced to 1.
        val request = buildCustomerListRequest(1, 20).apply {
            this.classify = null
            this.privacy = 1
        }
        val call = getApiStores().getPublicCustomerLeftCount(getRequest(request))
        httpRequest(call, {
            it?.let {
                // A null result leaves hasClue unchanged. On failure next is not called.
                hasClue = it.all > 0
            }
            next()
        }, {
        }, {
        }, PublicCustomerLeftResult::class.java)
    }

    /**
     * Stays true until a count result reports zero.
     */
    var hasClue = true

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // buildingId comes from the personal info callback, and every request built afterwards
        // uses it.
        getPersonalInfo(this) {
            buildingId = it?.buildingId
        }
        bundle?.apply {
            if (this.containsKey("userId"))
                // getString can return null, which clears classify instead of keeping "1".
                classify = getString("userId")
        }

        // A fresh instance on each call, which drops any counselor options loaded earlier.
        productType = ProductTypeBaseResult()
    }

    /**
     * Enables paging, so onPageLoader runs and getMIPage has a paging helper for
     * loadPublicCustomerData.
     */
    override fun isPage(): Boolean {
        return true
    }
}
