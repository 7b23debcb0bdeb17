/*
 * Backs a paged screen that lists cancelled subscription orders (orderType "1") or cancelled
 * contracts (orderType "2"). setBundle reads the launch arguments, then initFilters builds the
 * search-field options and two dictionary-backed selectors. Each onPageLoader call builds a
 * BackOrderRequest from the shared filter fields and stores it in backOrderRequest. It then
 * fetches per-counselor count tabs, picks the selected tab, and only then loads the page that is
 * appended to orderList. Keyword changes reset the tab index and restart paging through loadFirst,
 * while getAnnexAuditCount and getRefreshSingleOrderList are independent one-off requests.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.app.Activity
import android.os.Bundle
import com.example.modulemyorder.model.request.BackOrderRequest
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.result.CounselorTabResult
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.model.result.OrderListResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.AuditCountRequest

/**
 * Holds all filter state as mutable fields, so every request builder reads the latest values at
 * the moment it runs rather than at the moment a filter changed.
 */
class ManagerOderListRightModel : ApiStoreViewModel() {
    var searchKeyword: String? = null
    var sortType: Int? = null
    var productTypeSelector: ProductTypeBaseResult? = null
    /**
     * Built in initFilters; its chooseMap is pre-filled with the statuses passed in through the
     * bundle.
     */
    var backStatusSelector: ProductTypeBaseResult? = null
    var houseId: String? = null
    var userId: String? = null
    /**
     * The chosen search field; its index (11 name, 12 phone, 13 room) decides which request field
     * receives the typed keyword, and null is treated like a name search.
     */
    var searchFilter: HomeAddResult? = null
    var adviserKeyword: String? = null
    var productTypes: ArrayList<String>? = null
    var statusList: ArrayList<String>? = null
    /**
     * Written by onPageLoader before any list call; getBackOrderList and getBackContractList
     * dereference it with !!, so they must not run before onPageLoader has set it.
     */
    var backOrderRequest: BackOrderRequest? = null
    var orderListResult: OrderListResult? = null
    /**
     * "1" selects the subscription-cancellation endpoints and date fields, "2" the contract ones;
     * onPageLoader and the refresh method load nothing for any other value.
     */
    var orderType: String? = null
    /**
     * Index into tabList; out-of-range values are tolerated because readers use getOrNull.
     */
    var selectedTabIndex: Int = 0
    var orderStatusDictionaries: ArrayList<DictionaryBean>? = null
    /**
     * Label of the selected counselor tab; onPageLoader matches it against the tab labels to
     * restore the selection after the tabs are reloaded.
     */
    var counselorId: String? = null
    var orderIds: ArrayList<String>? = null
    var isInitialized: Boolean = false

    /**
     * Fills the status selector from the "backStatus1" dictionary and preselects the bundle's
     * statuses; it does nothing if backStatusSelector is still null, so initFilters assigns the
     * selector first.
     */
    private fun initBackStatusSelector() {
        val backStatusSelectedNameList =
            DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "backStatus1")

        backStatusSelector?.run {
            // Clearing first keeps repeated calls from stacking duplicate options; a null
            // dictionary list leaves the selector empty.
            selList.clear()
            if (backStatusSelectedNameList != null) {
                selList.addAll(backStatusSelectedNameList)
            }

            orderStatusDictionaries?.forEach { item ->
                // 遍历默认传进来的状态值，对筛选框的选择进行状态赋值
                chooseMap[StringUtls.getFitString(item.id)] = item
            }
        }
    }

    /**
     * Entries are appended without clearing searchFilterList, so each call adds three more; the
     * three options are skipped entirely when the activity reference is gone.
     */
    fun initFilters() {
        if ((activity != null) && (activity?.get() != null)) {
            // The index values 11, 12 and 13 must match the when branches in the request builders,
            // otherwise a search falls through to the name branch.
            searchFilterList.add(HomeAddResult("客户姓名", 0, 0, 0).apply { index = 11 })
            searchFilterList.add(HomeAddResult("手机号", 1, 0, 0).apply { index = 12 })
            searchFilterList.add(HomeAddResult("房间号", 1, 0, 0).apply { index = 13 })
        }
        // A fresh selector on every call discards any earlier selection before the dictionary list
        // is reloaded.
        productTypeSelector = ProductTypeBaseResult()
        val productTypeNameList =
            DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "productType")
        productTypeSelector?.run {
            selList.clear()
            if (productTypeNameList != null) {
                selList.addAll(productTypeNameList)
            }
        }

        backStatusSelector = ProductTypeBaseResult()
        initBackStatusSelector()
    }

    /**
     * Parses the launch bundle into filter fields and then builds the filters, so the selectors
     * can see the statuses that came from the bundle.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Seeds houseId and userId from the logged-in profile; a "buildingId" key in the bundle is
        // assigned to houseId after this call.
        getPersonalInfo { it ->
            houseId = it?.getBuildingId()
            userId = it?.userId
        }

        bundle?.run {
            if (containsKey("order_type")) {
                orderType = getString("order_type")
            }
            if (containsKey("order_status_list")) {
                // Unchecked cast of the serialized extra; a value of another type would fail at
                // this cast.
                orderStatusDictionaries = getSerializable("order_status_list") as ArrayList<DictionaryBean>?
            }
            if (containsKey("start_time")) {
                startTime = getString("start_time")
            }
            if (containsKey("end_time")) {
                endTime = getString("end_time")
            }
            if (containsKey("buildingId")) {
                houseId = getString("buildingId")
            }
            if (containsKey("counselorId")) {
                counselorId = getString("counselorId")
            }
            if (containsKey("order_id_list")) {
                orderIds = getStringArrayList("order_id_list")
            }
            // Derives the server status filter from the dictionaries, for example two entries with
            // dictValue "A" and "B" give ["A", "B"] after getFitString; without dictionaries it
            // becomes empty, and a null bundle leaves statusList untouched.
            val list = ArrayList<String>()
            orderStatusDictionaries?.forEach {
                list.add(StringUtls.getFitString(it.dictValue))
            }
            statusList = list
        }

        // Must run after the bundle is read, because initBackStatusSelector reads
        // orderStatusDictionaries.
        initFilters()
    }

    /**
     * Loads the channel list only once and caches it in channelResultList, then runs next; on a
     * failed request the screen is closed and next is never called.
     */
    fun postSelectChannel(next: () -> Unit) {
        if (channelResultList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(
                null,
                houseId,
                "2",
                {
                    channelResultList.clear()
                    // Replaces the cache with the grouped channels; a null response leaves the
                    // list empty, so the next call requests it again.
                    val channels = it?.createGroupList("")
                    if (channels != null) {
                        channelResultList.addAll(channels)
                    }
                    next.invoke()
                }, {
                    closeActivity()
                })
        } else {
            next.invoke()
        }
    }

    /**
     * Finishes only when the weakly held context is an Activity; otherwise nothing happens.
     */
    private fun closeActivity() {
        val context = activity?.get()
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * Starts a new search from the first tab and clears counselorId, so onPageLoader skips label
     * matching and adopts the first tab's label.
     */
    fun onCustomerNameChanged(name: String?) {
        customerName = name
        if (customerName == name) {
            selectedTabIndex = 0
            counselorId = null
            loadFirst()
        }
    }

    /**
     * Accumulates rows across pages; only a first-page response clears it.
     */
    var orderList: ArrayList<OrderBean> = ArrayList()
    var searchFilterList: ArrayList<HomeAddResult> = ArrayList()
    var startTime: String? = ""
    /**
     * Sent only when the search field index is 13.
     */
    var roomId: String? = ""
    var endTime: String? = ""
    /**
     * Holds the typed keyword for every search field; for the phone search it is sent as
     * customerPhone.
     */
    var customerName: String? = ""
    var commonViewModel: CommonViewModel = CommonViewModel(this)
    var tabList: ArrayList<TabLeftInterface> = ArrayList()
    var channelResultList: ArrayList<ChannelResult> = ArrayList()
    var channelIdList: ArrayList<String> = ArrayList()
    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)

    var pageIndex: Int? = 0

    /**
     * Fetches per-counselor counts for cancelled subscriptions using the same filters as the list
     * but without counselorId, so every tab is counted; page 1 with size 1000 asks for all tabs in
     * one response.
     */
    private fun getBackOrderCountList(next: () -> Unit) {
        // 退订订单统计
        val backOrderRequest =
            BackOrderRequest(
                houseId,
                "1",
                1,
                1000
            ).apply {

                // Routes the single keyword into one field only: for example index 12 with "138"
                // sends customerPhone "138" and no customerName.
                when (searchFilter?.index) {
                    11 -> {
                        customerName = this@ManagerOderListRightModel.customerName
                    }
                    12 -> {
                        customerPhone = this@ManagerOderListRightModel.customerName
                    }
                    13 -> {
                        roomId = this@ManagerOderListRightModel.roomId
                    }
                    else -> {
                        customerName = this@ManagerOderListRightModel.customerName
                    }
                }
                // 置业顾问
                adviserKeyword = this@ManagerOderListRightModel.adviserKeyword

                /**
                 * 渠道
                 */
                channelIdList = this@ManagerOderListRightModel.channelIdList

                /**
                 *  type
                 */
                productTypes = this@ManagerOderListRightModel.productTypes

                /**
                 * status
                 */
                this.statusList = this@ManagerOderListRightModel.statusList

                this.orderIds = this@ManagerOderListRightModel.orderIds

                // 退订时间
                if (this@ManagerOderListRightModel.orderType == "1") {
                    backSubStartDate = DateUtils.getStartTime(this@ManagerOderListRightModel.startTime)
                    backSubEndDate = DateUtils.getEndTime(this@ManagerOderListRightModel.endTime)
                } else {
                    backContractStartDate = DateUtils.getStartTime(this@ManagerOderListRightModel.startTime)
                    backContractEndDate = DateUtils.getEndTime(this@ManagerOderListRightModel.endTime)
                }
            }

        // On success the tabs are replaced, and on error the old tabs are kept; next runs in both
        // cases, so the list still loads when counting fails.
        apiStores.getBackOrderCount(getRequest(backOrderRequest))
            .httpRequest(
                {
                    this@ManagerOderListRightModel.tabList.clear()
                    if (it != null) {
                        for (countResult in it) {
                            this@ManagerOderListRightModel.tabList.add(countResult)
                        }
                    }
                    next.invoke()
                },
                {
                    next.invoke()
                },
                {},
                cls = object : TypeToken<ArrayList<CounselorTabResult>>() {},
                isShow = isLoadingFirst
            )
    }

    /**
     * Same as getBackOrderCountList but counts cancelled contracts through getBackContactCount;
     * the two builders must be kept in step when a filter is added.
     */
    private fun getBackContactCountList(next: () -> Unit) {
        // 退订合同统计
        val backContactRequest =
            BackOrderRequest(
                houseId,
                "1",
                1,
                1000
            ).apply {
                when (searchFilter?.index) {
                    11 -> {
                        customerName = this@ManagerOderListRightModel.customerName
                    }
                    12 -> {
                        customerPhone = this@ManagerOderListRightModel.customerName
                    }
                    13 -> {
                        roomId = this@ManagerOderListRightModel.roomId
                    }
                    else -> {
                        customerName = this@ManagerOderListRightModel.customerName
                    }
                }
                // 置业顾问
                adviserKeyword = this@ManagerOderListRightModel.adviserKeyword
                this.channelIdList = this@ManagerOderListRightModel.channelIdList
                this.productTypes = this@ManagerOderListRightModel.productTypes
                this.statusList = this@ManagerOderListRightModel.statusList
                this.orderIds = this@ManagerOderListRightModel.orderIds
                if (this@ManagerOderListRightModel.orderType == "1") {
                    backSubStartDate = DateUtils.getStartTime(this@ManagerOderListRightModel.startTime)
                    backSubEndDate = DateUtils.getEndTime(this@ManagerOderListRightModel.endTime)
                } else {
                    backContractStartDate = DateUtils.getStartTime(this@ManagerOderListRightModel.startTime)
                    backContractEndDate = DateUtils.getEndTime(this@ManagerOderListRightModel.endTime)
                }
            }

        apiStores.getBackContactCount(getRequest(backContactRequest))
            .httpRequest(
                {
                    this@ManagerOderListRightModel.tabList.clear()
                    if (it != null) {
                        for (countResult in it) {
                            this@ManagerOderListRightModel.tabList.add(countResult)
                        }
                    }
                    next.invoke()
                },
                {
                    next.invoke()
                },
                {},
                cls = object : TypeToken<ArrayList<CounselorTabResult>>() {},
                isShow = isLoadingFirst
            )
    }


    /**
     * Loads one page of cancelled subscriptions with the stored request and tags each row type "3"
     * so the rows can be told apart from contract rows.
     */
    private fun getBackOrderList(next: () -> Unit) {
        apiStores.getBackOrderList(getRequest(backOrderRequest!!))
            .httpRequest(
                {
                    orderListResult = it

                    // Without a paging helper the response counts as a later page, so orderList is
                    // appended to rather than cleared.
                    val isFirstPage = mIPage?.isFirstPage ?: false

                    // 第一次进来的时候，清空数据
                    if (isFirstPage) {
                        orderList.clear()
                    }

                    if (it != null) {
                        if (it.list != null) {
                            for (orderBean in it.list!!) {
                                orderBean.type = "3"
                            }
                            orderList.addAll(it.list!!)
                        }
                        // Paging stops once the accumulated rows reach the server total: with
                        // total "15", the first 10 rows are not full, and after the next page 15
                        // rows are full.
                        val isFull = orderList.size >= StringUtls.stringToInt(it.total)
                        mIPage?.setLoadStatus(isFull)
                    }

                    onFinishLoad(true)
                    next.invoke()
                },
                {
                    // On failure only onFinishLoad(false) runs; next is not called and orderList
                    // keeps its rows.
                    onFinishLoad(false)
                },
                {},
                cls = OrderListResult::class.java,
                isShow = isLoadingFirst
            )
    }

    /**
     * Contract counterpart of getBackOrderList; rows are tagged type "4", and the same first-page
     * clearing and full-check rules apply.
     */
    private fun getBackContractList(next: () -> Unit) {
        val backOrderRequest = backOrderRequest!!
        apiStores.getBackContractList(getRequest(backOrderRequest))
            .httpRequest(
                {
                    orderListResult = it

                    val isFirstPage = mIPage?.isFirstPage ?: false

                    if (isFirstPage) {
                        orderList.clear()
                    }

                    if (it != null) {
                        if (it.list != null) {
                            for (orderBean in it.list!!) {
                                orderBean.type = "4"
                            }
                            orderList.addAll(it.list!!)
                        }

                        val isFull = orderList.size >= StringUtls.stringToInt(it.total)
                        mIPage?.setLoadStatus(isFull)
                    }

                    onFinishLoad(true)
                    next.invoke()
                },
                {
                    onFinishLoad(false)
                },
                {},
                cls = OrderListResult::class.java,
                isShow = isLoadingFirst
            )
    }


    /**
     * Reports this model as paged, so loading goes through onPageLoader with a start row and page
     * size.
     */
    override fun isPage(): Boolean
        = true

    /**
     * Unlike a customer-name change, this keeps counselorId, so the previously selected counselor
     * tab is found again by label after the reload.
     */
    fun onAdviserKeywordChanged(keyword: String?) {
        adviserKeyword = keyword
        if (adviserKeyword == keyword) {
            selectedTabIndex = 0
            loadFirst()
        }
    }

    /**
     * Builds the page request from the current filters, then chains the count request, the tab
     * selection and the list request in that order, because the list handlers rely on
     * backOrderRequest being set.
     */
    override fun onPageLoader(startRow: Int, pageSize: Int) {
        super.onPageLoader(startRow, pageSize)

        val requestModel = BackOrderRequest(
            houseId,
            "1",
            startRow,
            pageSize
        ).also {
            when (searchFilter?.index) {
                11 -> {
                    it.customerName = customerName
                }
                12 -> {
                    it.customerPhone = customerName
                }
                13 -> {
                    it.roomId = roomId
                }
                else -> {
                    it.customerName = customerName
                }
            }
            // 置业顾问
            it.adviserKeyword = adviserKeyword

            /**
             * 渠道
             */
            it.channelIdList = channelIdList

            /**
             *  type
             */
            it.productTypes = productTypes

            /**
             * status
             */
            it.statusList = statusList

            // 退订时间
            if (orderType == "1") {
                it.backSubStartDate = DateUtils.getStartTime(startTime)
                it.backSubEndDate = DateUtils.getEndTime(endTime)
            } else {
                it.backContractStartDate = DateUtils.getStartTime(startTime)
                it.backContractEndDate = DateUtils.getEndTime(endTime)
            }

            // counselorId is read here, before the count callback may change it below.
            it.counselorId = counselorId
            it.orderIds = orderIds
        }

        // Stored for the list loaders, which read it later instead of taking it as a parameter.
        backOrderRequest = requestModel
        if (orderType == "1") {
            getBackOrderCountList {
                // 设置默认index
                if (StringUtls.isNotEmpty(counselorId)) {
                    // The last tab whose label equals counselorId wins; for example "c2" with
                    // labels ["c1", "c2"] gives index 1, and with no match the old index stays.
                    tabList.forEachIndexed { index, tabLeftInterface ->
                        if (tabLeftInterface.getLabel() == counselorId) {
                            selectedTabIndex = index
                        }
                    }
                }
                // getOrNull leaves counselorId unchanged when tabList is empty or the index is too
                // large.
                tabList.getOrNull(selectedTabIndex)?.let { counselorId = it.getLabel() }

                // Uses the request built before the tabs arrived, so a counselorId adopted above
                // is first sent on the next onPageLoader call.
                getBackOrderList {}
            }
        } else if (orderType == "2") {
            getBackContactCountList {

                // 设置默认选中index
                if (StringUtls.isNotEmpty(counselorId)) {
                    tabList.forEachIndexed { index, tabLeftInterface ->
                        if (tabLeftInterface.getLabel() == counselorId) {
                            selectedTabIndex = index
                        }
                    }
                }
                tabList.getOrNull(selectedTabIndex)?.let { counselorId = it.getLabel() }

                getBackContractList {}
            }
        }
    }

    /**
     * 审批数量
     */
    fun getAnnexAuditCount(next: (String?) -> Unit) {
        // Maps orderType "1" to SUBSCRIPTION_BACK and "2" to CONTRACT_BACK; any other value leaves
        // the request's orderType unset, and the remaining fields are fixed values.
        val request = AuditCountRequest().also {
            it.housesId = houseId
            if (orderType == "1") {
                it.orderType = "SUBSCRIPTION_BACK"
            } else if (orderType == "2") {
                it.orderType = "CONTRACT_BACK"
            }
            it.statusType = "2"
            it.type = "1"
            it.status = "1"
        }
        // The count is passed on as the raw response string; errors are ignored, so next is not
        // called on failure.
        apiStores.getAnnexAuditCount(getRequest(request))
            .httpRequest(
                next = {
                    next.invoke(it)
                },
                error = {
                },
                completed = {
                },
                cls = String::class.java,
            )
    }

    /**
     * Fetches a single record by id through backIds to refresh one row; the callback gets the
     * first returned row or null, and nothing is requested for other orderType values.
     */
    fun getRefreshSingleOrderList(orderId: String, next: (OrderBean?) -> Unit) {
        if (orderType == "1") {
            val requestModel = BackOrderRequest(
                houseId,
                "1",
                1,
                8192
            ).apply {
                // Filtering only by backIds lets the request skip every list filter, and the 8192
                // page size lets all matches come back in one page.
                val backIds = ArrayList<String>()
                backIds.add(orderId)
                this.backIds = backIds
            }
            apiStores.getBackOrderList(getRequest(requestModel))
                .httpRequest(
                    {
                        var o: OrderBean? = null
                        if (it != null) {
                            if (it.list != null) {
                                for (orderBean in it.list!!) {
                                    orderBean.type = "3"
                                }
                                // An empty result passes null, which callers must handle as a
                                // missing record.
                                if ((it.list?.size ?: 0) > 0) {
                                    o = it.list?.get(0)
                                }
                            }
                        }
                        next.invoke(o)
                    },
                    {

                    },
                    {

                    },
                    OrderListResult::class.java,
                    isShow = isLoadingFirst
                )
        } else if (orderType == "2") {
            // Contract counterpart of the branch above, tagging rows type "4"; errors call
            // nothing, so next runs only on success.
            val requestModel = BackOrderRequest(
                houseId,
                "1",
                1,
                8192
            ).apply {
                val backIds = ArrayList<String>()
                backIds.add(orderId)
                this.backIds = backIds
            }
            apiStores.getBackContractList(getRequest(requestModel))
                .httpRequest(
                    {
                        var o: OrderBean? = null

                        if (it != null) {
                            if (it.list != null) {
                                for (orderBean in it.list!!) {
                                    orderBean.type = "4"
                                }
                                if ((it.list?.size ?: 0) > 0) {
                                    o = it.list?.get(0)
                                }
                            }
                        }
                        next.invoke(o)
                    },
                    {

                    },
                    {

                    },
                    OrderListResult::class.java,
                    isShow = isLoadingFirst
                )
        }
    }
}
