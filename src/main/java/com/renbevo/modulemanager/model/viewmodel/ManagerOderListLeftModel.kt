/*
 * Loads the manager's paged list of subscription or contract orders, with a strip of counselor
 * tabs above it. setBundle must run first: it takes the building and user from the signed-in
 * user's info and reads the caller's preset filters from the bundle. It then builds the search
 * items and the two filter dialogs in initFilters. Each onPageLoader call builds a count request
 * and a list request from the same shared filter fields, and refills tabs from the count. loadList
 * then settles which counselor is selected and fills orders page by page. The searches reset the
 * tab and call loadFirst.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.app.Activity
import android.os.Bundle
import com.example.modulemyorder.model.request.MyOrderRequest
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
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.AuditCountRequest

/**
 * 经理端订单列表（左页：认购单 / 签约单）。orderType "1" 为认购单，"2" 为签约单。
 *
 * Each page load first counts the orders per counselor (the tab strip), then loads the list of the
 * selected counselor's tab, the same two steps the right page takes for the back orders.
 */
class ManagerOderListLeftModel : ApiStoreViewModel() {

    /**
     * Chooses the endpoints in onPageLoader, loadList and refreshSingleOrder, and which date and
     * id fields buildRequest fills; set only from the bundle's order_type.
     */
    var orderType: String? = null
    /**
     * Sent as the building of every request, and as housesId for the annex count.
     */
    var buildingId: String? = null
    var userId: String? = null
    var sopType: String? = null

    // 外部传入的筛选
    var orderStatusList: ArrayList<DictionaryBean>? = null
    /**
     * Preset ids from the bundle; buildRequest sends them as orderIds for "1" and as contractIds
     * otherwise.
     */
    var orderIdList: ArrayList<String>? = null
    /**
     * A bundle value picks the starting tab in loadList, which afterwards overwrites it with the
     * selected tab's label; both searches clear it.
     */
    var counselorId: String? = null

    // 请求条件
    var statusList: ArrayList<String>? = null
    /**
     * Copied as they stand into every request built by buildRequest.
     */
    var productTypes: ArrayList<String>? = null
    var channelIdList: ArrayList<String>? = ArrayList()
    /**
     * Turned into the range's start and end by DateUtils when a request is built; the bundle may
     * preset them.
     */
    var startTime: String? = ""
    var endTime: String? = ""
    /**
     * The search bar text; depending on the selected search item it is sent as the customer name
     * or the phone.
     */
    var customerName: String? = ""
    /**
     * Sent only when the selected search item has index 13.
     */
    var roomId: String? = ""
    /**
     * Set only by searchCounselor and sent with every request.
     */
    var adviserKeyword: String? = null

    // 筛选弹窗的选择
    var productTypeFilter: ProductTypeBaseResult? = null
    var statusFilter: ProductTypeBaseResult? = null
    /**
     * Cache checked by loadChannelsThen; an empty or null list triggers a new query.
     */
    var channelResults: ArrayList<ChannelResult>? = ArrayList()
    var badgeCount: Int? = null

    // 搜索栏
    var searchItems: ArrayList<HomeAddResult> = ArrayList()
    /**
     * Its index (11 name, 12 phone, 13 room) picks which request field buildRequest fills.
     */
    var selectedFilterItem: HomeAddResult? = null
    var searchText: String? = null
    var tabCount: Int? = null
    var firstPageLoaded: Boolean = false

    // 置业顾问页签
    var tabs: ArrayList<TabLeftInterface> = ArrayList()
    /**
     * Index into tabs; when it falls outside tabs, loadList keeps counselorId as it is.
     */
    var selectedTabIndex: Int = 0

    /**
     * Rows of every page loaded so far; cleared only when the first page comes back.
     */
    var orders: ArrayList<OrderBean> = ArrayList()
    var lastResult: OrderListResult? = null
    /**
     * The list request of the latest onPageLoader call.
     */
    var request: MyOrderRequest? = null

    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)

    override fun isPage(): Boolean = true

    /**
     * super.setBundle runs first, then the user's info, then the bundle keys; a nonempty bundle
     * buildingId overrides the user's. initFilters runs last because it reads orderStatusList.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            // A buildingId from the bundle is kept.
            if (StringUtls.isEmpty(buildingId)) {
                buildingId = it?.buildingId
            }
            userId = it?.userId
        }
        bundle?.run {
            if (containsKey("order_type")) {
                orderType = getString("order_type")
            }
            if (containsKey("order_status_list")) {
                // Unchecked cast of the serialized extra.
                orderStatusList = getSerializable("order_status_list") as ArrayList<DictionaryBean>?
            }
            if (containsKey("start_time")) {
                startTime = getString("start_time")
            }
            if (containsKey("end_time")) {
                endTime = getString("end_time")
            }
            if (containsKey("soptype")) {
                sopType = getString("soptype")
            }
            if (containsKey("order_id_list")) {
                orderIdList = getStringArrayList("order_id_list")
            }
            if (containsKey("counselorId")) {
                counselorId = getString("counselorId")
            }
            if (containsKey("buildingId") && StringUtls.isNotEmpty(getString("buildingId"))) {
                buildingId = getString("buildingId")
            }
        }
        // The request filters by the dictionary values of the preset statuses.
        val list = ArrayList<String>()
        // Rebuilt on each call; with no presets statusList becomes an empty list, not null. For
        // example, presets with dictValue "3" and "5" give ["3", "5"].
        orderStatusList?.forEach {
            list.add(StringUtls.getFitString(it.dictValue))
        }
        statusList = list
        initFilters()
    }

    /**
     * Rebuilds the three search items and both filter dialogs' options each time, so a repeated
     * setBundle leaves no duplicates.
     */
    private fun initFilters() {
        searchItems.clear()
        searchItems.add(HomeAddResult("客户姓名", 0, 0, 0).apply { index = 11 })
        searchItems.add(HomeAddResult("手机号", 1, 0, 0).apply { index = 12 })
        searchItems.add(HomeAddResult("房间号", 1, 0, 0).apply { index = 13 })
        selectedFilterItem = searchItems[0]

        // A null activity or a missing dictionary leaves selList empty.
        productTypeFilter = ProductTypeBaseResult().apply {
            selList.clear()
            DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "productType")?.let { selList.addAll(it) }
        }
        statusFilter = ProductTypeBaseResult().apply {
            selList.clear()
            DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "orderStatus")?.let { selList.addAll(it) }
            // The preset statuses start chosen.
            orderStatusList?.forEach { item ->
                chooseMap[StringUtls.getFitString(item.id)] = item
            }
        }
    }

    /**
     * Count and list requests come from here, so they share every filter except counselorId, which
     * loadList adds. Example: with the phone item (12) selected and text "138…", customerPhone
     * carries the text and customerName stays unset.
     */
    private fun buildRequest(page: Int, rows: Int): MyOrderRequest {
        return MyOrderRequest(buildingId, null, page, rows).apply {
            when (selectedFilterItem?.index) {
                12 -> customerPhone = this@ManagerOderListLeftModel.customerName
                13 -> roomId = this@ManagerOderListLeftModel.roomId
                else -> customerName = this@ManagerOderListLeftModel.customerName
            }
            adviserKeyword = this@ManagerOderListLeftModel.adviserKeyword
            channelIdList = this@ManagerOderListLeftModel.channelIdList
            productTypes = this@ManagerOderListLeftModel.productTypes
            statusList = this@ManagerOderListLeftModel.statusList
            sopType = this@ManagerOderListLeftModel.sopType
            // Every orderType except "1" fills the contract date and id fields.
            if (orderType == "1") {
                subscriptionStartDate = DateUtils.getStartTime(startTime)
                subscriptionEndDate = DateUtils.getEndTime(endTime)
                orderIds = orderIdList
            } else {
                contractStartDate = DateUtils.getStartTime(startTime)
                contractEndDate = DateUtils.getEndTime(endTime)
                contractIds = orderIdList
            }
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Page 1 of 1000 rows, whatever page the list is on.
        val countRequest = buildRequest(1, 1000)
        // Only the list request is filtered by counselor; the count gives a tab for every one.
        val listRequest = buildRequest(pageIndex, pageSize)
        request = listRequest
        // Only orderType "1" and "2" load anything.
        val countCall = when (orderType) {
            "1" -> apiStores.getOrderCount(getRequest(countRequest))
            "2" -> apiStores.getContractCount(getRequest(countRequest))
            else -> return
        }
        // A null count result leaves the tabs empty before the list loads.
        httpRequest(countCall, { result: ArrayList<CounselorTabResult>? ->
            tabs.clear()
            result?.let { tabs.addAll(it) }
            loadList(listRequest)
        }, {
            // A failed count keeps the tabs of the previous load and still loads the list.
            loadList(listRequest)
        }, {}, object : TypeToken<ArrayList<CounselorTabResult>>() {}, isLoadingFirst)
    }

    /**
     * Order of precedence: a counselorId matching a tab's label selects that tab; otherwise the
     * tab at selectedTabIndex gives the counselor. Example: with labels ["a", "b", "c"] and
     * counselorId "b", the index becomes 1. With an unmatched id and index 0, counselorId becomes
     * "a".
     */
    private fun loadList(listRequest: MyOrderRequest) {
        // A counselorId passed in selects its tab; the selected tab's counselor filters the list.
        if (StringUtls.isNotEmpty(counselorId)) {
            tabs.forEachIndexed { index, tab ->
                if (tab.getLabel() == counselorId) {
                    selectedTabIndex = index
                }
            }
        }
        if (selectedTabIndex in tabs.indices) {
            counselorId = tabs[selectedTabIndex].getLabel()
        }
        listRequest.counselorId = counselorId
        val listCall = if (orderType == "1") {
            apiStores.getOrderList(getRequest(listRequest))
        } else {
            apiStores.getOrderContractList(getRequest(listRequest))
        }
        httpRequest(listCall, { result: OrderListResult? ->
            lastResult = result
            // A null isFirstPage also counts as the first page.
            if (mIPage?.isFirstPage != false) {
                orders.clear()
            }
            result?.list?.let { orders.addAll(it) }
            // Paging stops once the rows held reach the server total.
            mIPage?.loadStatus = orders.size >= StringUtls.stringToInt(result?.total)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, OrderListResult::class.java, isLoadingFirst)
    }

    /**
     * 附件待审核提示
     */
    fun loadAnnexAuditCount(next: (String?) -> Unit) {
        val request = AuditCountRequest().also {
            it.housesId = buildingId
            if (orderType == "1") {
                it.orderType = "SUBSCRIPTION"
            } else if (orderType == "2") {
                it.orderType = "CONTRACT"
            }
            it.statusType = "1"
            it.type = "1"
            it.status = "1"
        }
        httpRequest(apiStores.getAnnexAuditCount(getRequest(request)), { result: String? ->
            next.invoke(result)
        }, {}, {}, String::class.java, false)
    }

    /**
     * 渠道数据：只在没有缓存时请求，请求失败关闭页面
     */
    fun loadChannelsThen(next: () -> Unit) {
        if (channelResults.isNullOrEmpty()) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", {
                val list = ArrayList<ChannelResult>()
                it.createGroupList("")?.let { groups -> list.addAll(groups) }
                channelResults = list
                next.invoke()
            }, {
                val context = activity?.get()
                if (context is Activity) {
                    context.finish()
                }
            })
        } else {
            next.invoke()
        }
    }

    /**
     * 搜索栏输入：回到第一个页签并从第一页加载
     */
    fun onCustomerNameChanged(name: String?) {
        customerName = name
        selectedTabIndex = 0
        counselorId = null
        loadFirst()
    }

    /**
     * 置业顾问搜索
     */
    fun searchCounselor(keyword: String?) {
        adviserKeyword = keyword
        selectedTabIndex = 0
        counselorId = null
        loadFirst()
    }

    /**
     * 刷新单条订单；没有匹配时回调 null，请求失败不回调
     */
    fun refreshSingleOrder(orderId: String, next: (OrderBean?) -> Unit) {
        // Only the building and this id are sent, so the order is found whatever filters the page
        // has; page 1 of 20 rows.
        val singleRequest = MyOrderRequest(buildingId, null, 1, 20)
        val ids = ArrayList<String>().apply { add(orderId) }
        val call = if (orderType == "1") {
            singleRequest.orderIds = ids
            apiStores.getOrderList(getRequest(singleRequest))
        } else {
            singleRequest.contractIds = ids
            apiStores.getOrderContractList(getRequest(singleRequest))
        }
        httpRequest(call, { result: OrderListResult? ->
            next.invoke(result?.list?.firstOrNull())
        }, {}, {}, OrderListResult::class.java, false)
    }
}
