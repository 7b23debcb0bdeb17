/*
 * Backs a paged list of public-pool customers for one building. It holds the current filters, the
 * category tabs and the loaded rows, and turns them into request objects. A page load first asks
 * whether the overdue-visit tab should show, then fetches per-tab counts, and only after those
 * counts arrive does it fetch the customer page itself. The filter panel is built into editList
 * from the building's ledger fields and aggregated criteria; once filled, it is reused. The filter
 * fields are read each time buildCustomerListRequest runs, so a change takes effect on the next
 * load.
 */
package com.renbevo.modulemanager.model.viewmodel.customer

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.DEFAULT_PAGE_SIZE
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerTopRequest
import com.lorlatra.commonlibrary.model.request.customer.CaseCustomerListRequest
import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.cuspublic.PublicCustomerLeftResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.CaseCustomerResult

class PublicCustomerViewModel : ApiStoreViewModel() {
    //楼盘id
    var buildingId: String? = null

    //订单
    var orderIdList: ArrayList<String>? = null

    //公共参数变量---------------------------
    var totalCount: Int? = null
    /**
     * Sent unchanged as the name-or-phone search term.
     */
    var nameOrPhone: String? = null
    /**
     * Raw date text; buildCustomerListRequest passes the start through DateUtils.getStartTime and
     * the end through DateUtils.getEndTime before sending.
     */
    var poolStartTime: String? = null
    var poolEndTime: String? = null
    var adviserKeyword: String? = null
    /**
     * Must be non-null before loadCriteria handles intentionArea or intentionTotalPrice, because
     * those branches dereference it with !!.
     */
    var criteriaGroup: CriteriaGroupResult? = null

    /**
     * Holds the customer-maintenance entry created by addCustomerMaintainFilter.
     */
    var chooseMoreResult: DEditChooseMoreResult? = null
    /**
     * Grows page by page and is cleared only when the first page loads.
     */
    var customerList = ArrayList<CustomerListResult>()

    /**
     * 客户状态
     */
    var statusList = ArrayList<String>()

    /**
     * Holds HomeTaskTabResult items only, so loadLeftCount can cast each one. Tags "1" to "5" come
     * from initTabs and "7" from overdueTab.
     */
    var tabList = ArrayList<TabLeftInterface>()
    /**
     * Overwritten with the page index on every onPageLoader call.
     */
    var pageNum = 1
    var pageSize = DEFAULT_PAGE_SIZE
    /**
     * Sent as the category filter and stamped onto each loaded record. The default "1" matches the
     * first tab's tag.
     */
    var classify: String? = "1"
    /**
     * Built with this model as owner and used for channel and aggregated-criteria requests.
     */
    var criteriaViewModel = CriteriaViewModel(this)

    /**
     * Acts as a cache: loadChannels fetches only while this list is empty.
     */
    var channelList = ArrayList<ChannelResult>()

    //分类选择
    var productType: ProductTypeBaseResult? = null

    var sortValue: Int? = 0

    var standViewModel = StandViewModel(this)

    //变量
    var sortType: Int? = 0
    var editList = ArrayList<DEditInterface>()
    var selectedList = ArrayList<ListShowInterface>()
    var optionList = ArrayList<ListShowInterface>()
    var optionMap = HashMap<String, ListShowInterface>()
    /**
     * Collects the intentionLevel entries built in addStandFields, alongside their normal place in
     * editList.
     */
    private var levelEditList = ArrayList<DEditInterface>()

    //channelSource
    var channelSource = ArrayList<String>()
    var intentionPurpose = ArrayList<String>()
    /**
     * Holds option ids from the customer-maintenance filter ("2" or "0"). The "0" is translated
     * only in the request copy.
     */
    var customerMaintain = ArrayList<String>()
    var intentionTotalPrice = ArrayList<String>()
    var intentionArea = ArrayList<String>()
    var intentionHouseType = ArrayList<String>()
    var intentionLevel = ArrayList<String>()
    //--------------------------------
    init {
        // Runs after the property initializers above it, so tabList already exists when the five
        // fixed tabs are added.
        initTabs()
    }

    /**
     * 显示/隐藏 "过期到访客户"
     */
    private fun toggleOverdueTab(isHide: Boolean) {
        // The contains check keeps the tab from being added twice over repeated page loads. When
        // added, it goes after the five fixed tabs.
        if (!isHide) {
            if (!tabList.contains(overdueTab)) {
                tabList.add(overdueTab)
            }
        } else {
            tabList.remove(overdueTab)
        }
    }

    private fun loadPublicCustomerData() {
        // Builds the request from the current filters, so pageNum must already hold the wanted
        // page.
        httpRequest(apiStores.getPublicCustomerList(getRequest(buildCustomerListRequest())),
            {
                run {
                    // A first-page load replaces earlier rows instead of appending to them.
                    if (mIPage!!.isFirstPage) {
                        customerList.clear()
                        totalCount = 0
                    }
                    if (null != it) {
                        it.records.forEach {
                            // Each record is tagged with the category it was loaded under.
                            it.tag = classify
                        }
                        customerList.addAll(it.records)
                        var total = StringUtls.stringToInt(it.total)
                        // Becomes true once the loaded rows reach the reported total. For example,
                        // 40 rows against a total of 45 gives false, and 45 against 45 gives true.
                        mIPage?.loadStatus = customerList.size >= total
                        totalCount = total
                    }
                    // Called after a success even when the response is null, so the pager always
                    // learns the request finished.
                    onFinishLoad(true)
                }
            },
            {
                run {
                    // A failed request ends the load with a failure flag and leaves customerList
                    // unchanged.
                    onFinishLoad(false)
                }
            },
            {
            },
            CaseCustomerResult::class.java)
    }

    private fun initTabs() {
        tabList.add(
            HomeTaskTabResult("离案成员成交客户").apply {
                setTag("1")
                setNum(0)
            }
        )
        tabList.add(
            HomeTaskTabResult("离案成员到访客户").apply {
                setTag("2")
                setNum(0)
            }
        )
        tabList.add(
            HomeTaskTabResult("离案成员线索客户").apply {
                setTag("3")
                setNum(0)
            }
        )
        tabList.add(
            HomeTaskTabResult("无效到访客户").apply {
                setTag("4")
                setNum(0)
            }
        )
        tabList.add(
            HomeTaskTabResult("无效线索客户").apply {
                setTag("5")
                setNum(0)
            }
        )

    }

    fun loadLeftCount(next: () -> Unit) = run {

        val request = buildCustomerListRequest()
        //统计所有分类的数量，不按分类过滤
        request.classify = null
        httpRequest(apiStores.getPublicCustomerLeftCount(getRequest(request)),
            {
                run {
                    if (null != it) {
                        tabList.forEach { item ->
                            val tab = item as HomeTaskTabResult
                            // Tag "7" is only present while toggleOverdueTab has added the overdue
                            // tab; a tag with no branch keeps its old number.
                            when (tab.getTag()) {
                                "1" -> tab.setNum(it.leaveUserDealSum)
                                "2" -> tab.setNum(it.leaveUserVisitSum)
                                "3" -> tab.setNum(it.leaveUserClueSum)
                                "4" -> tab.setNum(it.invalidVisitSum)
                                "5" -> tab.setNum(it.invalidClueSum)
                                "7" -> tab.setNum(it.overdueCustomerSum)
                            }
                        }
                        // Runs only on a non-null response, so a null result never triggers the
                        // list load that onPageLoader chains after this.
                        next()
                    }

                }
            },
            {
                run {
                    // A failed count request also ends the page load, because the chained list
                    // request never starts.
                    onFinishLoad(false)
                }
            },
            {
            },
            PublicCustomerLeftResult::class.java)
    }

    fun buildCustomerListRequest(): CaseCustomerListRequest {
        var request = CaseCustomerListRequest()
        request.pageNum = pageNum
        request.pageSize = pageSize
        request.buildingId = buildingId
        request.nameOrPhone = nameOrPhone
        request.channelSource = channelSource
        request.poolStartTime = DateUtils.getStartTime(poolStartTime)
        request.status = statusList
        request.poolEndTime = DateUtils.getEndTime(poolEndTime)
        request.classify = classify
        request.intentionArea = intentionArea
        request.intentionHouseType = intentionHouseType
        request.intentionLevel = intentionLevel
        request.intentionPurpose = intentionPurpose
        request.intentionTotalPrice = intentionTotalPrice
        request.adviserKeyword = adviserKeyword

        // A sort type of 0 is sent as no sort field; any other value, including null, is sent
        // unchanged.
        if (sortType != null && sortType == 0) {
            request.sortType = null
        } else {
            request.sortType = sortType
        }

        //选项"0"在请求中以"3"提交
        var maiList = Utils.depCopy(customerMaintain)
        // Example: ["2", "0"] is sent as ["2", "3"]. Only the first "0" is replaced.
        if (maiList.contains("0")) {
            maiList.remove("0")
            maiList.add("3")
        }
        request.customerMaintain = maiList
        return request
    }

    fun addCustomerMaintainFilter() = run {
        // Built with limit -1, no preset options and the request key "customerMaintain", so
        // selections feed that field.
        val chooseMoreResult =
            createChooseMoreResult(
                "客户维护",
                "",
                -1,
                null,
                false,
                "customerMaintain"
            )

        chooseMoreResult.selList.add(
            DSelShowList("我的关注").apply {
                optionId = "2"
            }
        )
        chooseMoreResult. selList.add(
            DSelShowList("隐私号客户").apply {
                optionId = "0"
            }
        )

        // realSelList gets its own instances of the same two options, apart from those in selList.
        chooseMoreResult.realSelList.add(
            DSelShowList("我的关注").apply {
                optionId = "2"
            }
        )
        chooseMoreResult.realSelList.add(
            DSelShowList("隐私号客户").apply {
                optionId = "0"
            }
        )
        editList.add(
            chooseMoreResult
        )
        // Kept in a field as well as in editList, so this entry can be reached directly.
        this.chooseMoreResult = chooseMoreResult
    }

    fun changeCustomerReadStatus(next: () -> Unit) = run {
        // Sends the building together with whatever ids are currently in customerIds.
        var request = ReadStatusRequest(buildingId, customerIds)
        httpRequest(
            apiStores.changCustomerHasReadStatus(getRequest(request)),
            {
                next()
            },
            {
            },
            {
            },
            AllBuildingsRequest::class.java)
    }

    fun addStandFields(list: java.util.ArrayList<StandResult>?) {
        list?.forEach {
            val item = it
            // Only fields with style "2" and input type "2" or "3" become filters, and then only
            // for the five intention keys below.
            if (it.styleType == "2" && (it.inputType == "2" || it.inputType == "3")) {
                when (it.fieldKey) {
                    "intentionTotalPrice",
                    "intentionLevel",
                    "intentionPurpose",
                    "intentionArea",
                    "intentionHouseType" -> {
                        // For area and total price, the options come from criteriaGroup. Any
                        // preselected real options mark the entry as both changed and default.
                        loadCriteria(it.fieldKey, { selectList, realList ->
                            val editResult = createChooseMoreResult(
                                item.fieldValue,
                                item.fieldTitle,
                                -1,
                                null,
                                false,
                                item.fieldKey
                            )
                            editResult.selList.addAll(selectList)
                            editResult.realSelList.addAll(realList)
                            if (realList.isNotEmpty()) {
                                editResult.isChange = true
                                editResult.isDefault = true
                            }
                            editList.add(editResult)

                        }) {
                            // The other three keys use the field's own option list. isDefault is
                            // set only if getRealSelList invokes its callback.
                            var isDefault = false
                            val editResult = createChooseMoreResult(
                                item.fieldValue,
                                item.fieldTitle,
                                -1,
                                item.getSelList(),
                                false,
                                item.fieldKey
                            )
                            // `it` here is the current ledger field, because this callback takes
                            // no parameter.
                            val realList = it.getRealSelList {
                                isDefault = true
                            }
                            if (null != realList) {
                                editResult.realSelList.addAll(realList)
                            }

                            if (isDefault) {
                                editResult.isDefault = true
                                if (!editResult.realSelList.isNullOrEmpty()) {
                                    editResult.isChange = true
                                }
                            }
                            editList.add(editResult)
                            // Level entries are tracked separately in levelEditList as well as
                            // added to editList.
                            if (it.fieldKey == "intentionLevel") {
                                levelEditList.add(editResult)
                            }
                        }
                    }
                }
            }
        }
    }

    fun createChooseMoreResult(
        title: String?, inputHintName: String?,
        limitSize: Int = -1,
        selList: ArrayList<DSelShowList>?, isInputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult {
        // A null selList leaves the new entry's option list empty; a non-null one is copied in.
        val editResult = DEditChooseMoreResult().apply {
            this.title = title
            this.inputHintName = inputHintName
            this.limitSize = limitSize
            inputMain = isInputMain
        }
        editResult.requestkey = requestKey
        if (null != selList) {
            editResult.selList.addAll(selList)
        }
        return editResult
    }

    fun loadCriteria(
        standType: String?,
        listNext: (selectList: ArrayList<ListShowInterface>, realList: ArrayList<ListShowInterface>) -> Unit,
        next: () -> Unit
    ) {
        // Picks the option source by field key. Only area and total price use criteriaGroup, and
        // each passes a list built with false as the options and a list from the default-argument
        // call as the preselection.
        if (standType == "intentionArea") {
            val selectList = ArrayList<ListShowInterface>()
            selectList.addAll(criteriaGroup?.createAreaList(false)!!)
            val realList = ArrayList<ListShowInterface>()
            realList.addAll(criteriaGroup?.createAreaList()!!)
            listNext(
                selectList, realList
            )
        } else if (standType == "intentionTotalPrice") {
            val selectList = ArrayList<ListShowInterface>()
            selectList.addAll(criteriaGroup?.createTotalList(false)!!)
            val realList = ArrayList<ListShowInterface>()
            realList.addAll(criteriaGroup?.createTotalList()!!)
            listNext(selectList, realList)
        } else {
            // Any other key falls through to the caller's own builder.
            next()
        }
    }

    fun loadChannels(next: () -> Unit) {
        // Fetches only while the cache is empty. If the fetch yields no channels, the next call
        // fetches again.
        if (channelList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(
                null,
                buildingId,
                "2",
                {
                    channelList.clear()
                    // The grouped channels replace the cache; a null response leaves it empty.
                    it?.createGroupList("")?.apply {
                        channelList.addAll(this)
                    }
                    // next runs only after a successful fetch, so a failure leaves the caller
                    // waiting.
                    next()
                },
                {

                })
        } else {
            next()
        }
    }

    fun loadStandingBook(next: () -> Unit) {
        // A non-empty editList is treated as already built and is reused without a request.
        if (editList.size == 0) {
            standViewModel.postStandingBookGet(
                "3", buildingId,
                {
                    run {
                        // A null ledger shows a toast and stops; next is not called.
                        if (null == it) {
                            toast("台账为空，请联系管理员添加")
                        }
                        it?.run {
                            // The aggregated criteria are fetched first, because the area and
                            // total-price fields below read criteriaGroup.
                            loadAggregationCriteria {
                                // Clearing first keeps a rebuild from stacking duplicate entries.
                                editList.clear()
                                // The customer-maintenance entry always comes first in editList,
                                // before any ledger field.
                                addCustomerMaintainFilter()
                                criteriaGroup = it
                                // The four field groups are added in this fixed order, and next
                                // runs only when criteria exist.
                                if (criteriaGroup != null) {
                                    addStandFields(baseInfoVos)
                                    addStandFields(buyDemandVos)
                                    addStandFields(serviceInfoVos)
                                    addStandFields(customerInfoVos)
                                    next()
                                }
                                if (criteriaGroup == null){
                                    toast("台账为空，请联系管理员添加")
                                }
                            }

                        }
                    }
                },
                {
                }
            )
        } else {
            next()
        }
    }

    fun loadAggregationCriteria(next: (criteria: CriteriaGroupResult?) -> Unit) {
        // Failures are ignored, so next is never called when this request fails.
        criteriaViewModel.postSelectAggregationCriteria(
            buildingId,
            {
                next(it)
            },
            {}
        )
    }
    //覆写公共页
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Stores the index for buildCustomerListRequest; the base call runs first.
        this.pageNum = pageIndex

        // Each page load goes through three steps in order: the visibility check, the per-tab
        // counts, then the customer page.
        commonViewModel.isHideOverdueCustomerBtn(buildingId) {
            // 显示/隐藏 超期/过期客户
            val isHide = StringUtls.toBolean(it)
            toggleOverdueTab(isHide)

            // Counts are refreshed before rows on every page load.
            loadLeftCount { loadPublicCustomerData() }
        }
    }
    //加载日程
    fun loadSchedules(next: () -> Unit){
        // Requests schedule statuses for the building, with the second request value left null.
        httpRequest(apiStores.getStatus(FormatUtils.toFieldMap(NewCustomerTopRequest(buildingId, null))),
            {
                // The schedules replace productType's options. If productType is still null,
                // nothing is stored, but next still runs.
                productType?.apply {

                    selList.clear()
                    it?.forEach {
                        this.selList.add(it)
                    }
                }
               // Called on every successful response, even an empty one.
               next()
            },
            {

            },
            {
            },
            object : TypeToken<ArrayList<CustomerSchedule>>() {

            },false)
    }

    /**
     * Marks this model as paged; page requests arrive through onPageLoader.
     */
    override fun isPage(): Boolean
        = true

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        // Takes the building id from the personal-info lookup; every request here depends on it.
        getPersonalInfo {
            buildingId = it?.buildingId
        }

        // The order id list is read only when the bundle carries the key.
        bundle?.run {
            if (containsKey("order_id_list")) {
                orderIdList = getStringArrayList("order_id_list")
            }
        }
        // A fresh empty instance, so loadSchedules has a target for its options.
        productType = ProductTypeBaseResult()

    }

    /**
     * Ids sent by changeCustomerReadStatus; callers fill this list before calling it.
     */
    var customerIds = ArrayList<String>()

    /**
     * Used in onPageLoader to ask whether the overdue tab should be hidden.
     */
    var commonViewModel = CommonViewModel(this)

    /**
     * 过期到访客户
     */
    var overdueTab = HomeTaskTabResult("过期到访客户").apply {
        // Tag "7" links this tab to overdueCustomerSum in loadLeftCount. The tab is added or
        // removed only by toggleOverdueTab.
        setTag("7")
        setNum(0)
    }
}
