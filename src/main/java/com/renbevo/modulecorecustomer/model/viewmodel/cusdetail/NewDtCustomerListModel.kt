/*
 * Holds the filter, sort and paging state of a paged customer list screen, and runs the network
 * calls that fill it. setBundle first copies the user's building, user and city from personal
 * info, takes an optional id list from the bundle and builds the sort options. Each page load can
 * mark tips read, can fetch the tips header, then fetches a page of customers built from the
 * current filters by buildCustomerListRequest, and finally reports which filters were active. The
 * filter option panels (standingBookList, levelList), buildings and channels are fetched once and
 * cached in lists that later calls reuse while non-empty. The child view models are given this
 * instance when they are created.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.constant.DEFAULT_PAGE_SIZE
import com.lorlatra.commonlibrary.utils.FormatUtils
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerListRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerTopRequest
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListGroupResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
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
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CustomerBaseViewModel
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.CustomerListReadTopRequest
import com.renbevo.modulecorecustomer.model.request.HasRedRequest
import com.renbevo.modulecorecustomer.model.request.ReadStatusRequest
import com.renbevo.modulecorecustomer.model.result.customer.BuldingsListResult
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueCustomerTopResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import java.lang.ref.WeakReference

/**
 * The date strings, checkbox id lists, sortType and onRecord held here are the single source read
 * by buildCustomerListRequest, sendSearchReport and hasFilter, so a new filter must be added to
 * each of them to behave consistently.
 */
class NewDtCustomerListModel : CustomerBaseViewModel() {

    /**
     * Scratch list reused by getRefreshSingleCustomer: it is cleared and refilled with exactly one
     * id on every call, so its contents only reflect the last single-customer refresh.
     */
    private var userCustomerIdList: java.util.ArrayList<String> = java.util.ArrayList(1)
    private var position: Int = 0
    private var nameOrPhone: String? = null
    private var buildingId: String? = null
    private var buildingAlias: String? = null
    private var userId: String? = null
    private var cityCode: String? = null
    private var selectedOrg: QryOrgResult? = null
    private var pageType: Int? = 0
    private var remark: String? = ""
    /**
     * Filter panels in display order. createCustomerMaintain and changeList append to it, and
     * postStandingBookGet(next) only fetches while it is empty, so it is built once per instance
     * unless cleared from outside.
     */
    private var standingBookList: java.util.ArrayList<DEditInterface> = java.util.ArrayList()
    /**
     * Gets the intentionLevel panel that changeList builds through its fallback path. The same
     * object is also in standingBookList, so a change made through either list shows in both.
     */
    private var levelList: java.util.ArrayList<DEditInterface> = java.util.ArrayList()
    /**
     * Ids from the bundle key "order_id_list". buildCustomerListRequest copies this reference into
     * every list request as is, including when it is null.
     */
    private var userCustomerIds: ArrayList<String>? = null

    private var chooseInputListener =
        ChooseInputListenerResult(null)

    fun getChooseMoreResult(): DEditChooseMoreResult? {
        return chooseMoreResult
    }

    fun setUserId(value: String?) {
        userId = value
    }

    fun setVisitDateEnd(value: String?) {
        visitDateEnd = value
    }

    fun setVisitDateStart(value: String?) {
        visitDateStart = value
    }

    fun setBuildingId(value: String?) {
        buildingId = value
    }

    fun setPageType(value: Int?) {
        pageType = value
    }

    fun getStandingBookList(): java.util.ArrayList<DEditInterface> {
        return standingBookList
    }

    fun getCustomerList(): java.util.ArrayList<CustomerListResult> {
        return customerList
    }

    fun getCustomerMaintain(): java.util.ArrayList<String> {
        return customerMaintain
    }

    fun getRemark(): String? {
        return remark
    }

    fun getCreateDateEnd(): String? {
        return createDateEnd
    }

    fun getCreateDateStart(): String? {
        return createDateStart
    }

    /**
     * Server-side record count: reset to 0 with the list on the first page, then overwritten with
     * the parsed group.total of each response.
     */
    private var total: Int = 0
    fun getFollowDateEnd(): String? {
        return followDateEnd
    }

    fun getFollowDateStart(): String? {
        return followDateStart
    }

    fun getListGroup(): CustomerListGroupResult? {
        return listGroup
    }

    fun getCriteriaViewModel(): CriteriaViewModel {
        return criteriaViewModel
    }

    /**
     * Cached building list: getBulidingList fills it only while it is empty, and
     * updateSelectedBuilding scans it to find the entry matching buildingId.
     */
    private var buildingList: ArrayList<QryOrgResult> = java.util.ArrayList()
    fun getCriteriaGroup(): CriteriaGroupResult? {
        return criteriaGroup
    }

    /**
     * Extra sort option that isHideOverdueCustomerBtn adds to or removes from sortList. The same
     * instance is added and removed, and the add only happens when sortList does not already
     * contain it.
     */
    private var sortResult: SortResult = SortResult().apply {
        sortCode = "0"
        sortName = "\u6839\u636e\u8fc7\u671f\u65f6\u95f4\u6392\u5e8f"
    }

    private var listGroup: CustomerListGroupResult? = null
    fun getChannelSource(): ArrayList<String> {
        return channelSource
    }

    /**
     * Invoked only after a successful tips request, once clueCustomerTop is stored and before the
     * customer list is requested.
     */
    private var callback: (() -> Unit)? = null
    fun getIntentionTotalPrice(): java.util.ArrayList<String> {
        return intentionTotalPrice
    }

    /**
     * Given a WeakReference to this model, so the phone view model's link back to this instance is
     * weak.
     */
    private var callPhoneViewModel: CallPhoneViewModel =
        CallPhoneViewModel(WeakReference(this))

    fun getUserCustomerIds(): ArrayList<String>? {
        return userCustomerIds
    }

    fun getUserCustomerIdList(): java.util.ArrayList<String> {
        return userCustomerIdList
    }

    /**
     * Channel options, filled once by postSelectChannel while it is empty.
     */
    private var channelList: java.util.ArrayList<ChannelResult> = java.util.ArrayList()
    fun getStandViewModel(): StandViewModel {
        return standViewModel
    }

    fun getCommonViewModel(): CommonViewModel {
        return commonViewModel
    }

    fun getCallPhoneViewModel(): CallPhoneViewModel {
        return callPhoneViewModel
    }

    fun getChooseInputListener(): ChooseInputListenerResult {
        return chooseInputListener
    }

    fun getCallback(): (() -> Unit)? {
        return callback
    }

    /**
     * Aggregation criteria. They must be set before getCriteriaList handles intentionArea or
     * intentionTotalPrice, because those branches use !! on the result and throw when this is
     * null.
     */
    private var criteriaGroup: CriteriaGroupResult? = null
    /**
     * Index in buildingList of the entry whose buildingId matches the current one. It is set by
     * getBulidingList and updateSelectedBuilding.
     */
    private var buildingPosition: Int = 0
    private var chooseMoreResult: DEditChooseMoreResult? = null
    fun getVisitDateStart(): String? {
        return visitDateStart
    }

    fun getVisitDateEnd(): String? {
        return visitDateEnd
    }

    fun getSelectedStatuses(): java.util.ArrayList<String> {
        return status
    }

    fun getSortResult(): SortResult {
        return sortResult
    }

    fun getPosition(): Int {
        return position
    }

    fun getBuildingId(): String? {
        return buildingId
    }

    private var keyword: String? = ""
    fun getNameOrPhone(): String? {
        return nameOrPhone
    }

    fun getKeyword(): String? {
        return keyword
    }

    /**
     * setBundle appends four default sort options here. isHideOverdueCustomerBtn may append
     * sortResult as an extra entry.
     */
    private var sortList: ArrayList<SortResult> = java.util.ArrayList()
    fun getPageType(): Int? {
        return pageType
    }

    fun getChannelList(): ArrayList<ChannelResult> {
        return channelList
    }

    fun getCityCode(): String? {
        return cityCode
    }

    fun getSelectedOrg(): QryOrgResult? {
        return selectedOrg
    }

    fun getBuildingList(): java.util.ArrayList<QryOrgResult> {
        return buildingList
    }

    fun getBuildingAlias(): String? {
        return buildingAlias
    }

    fun getUserId(): String? {
        return userId
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getTotal(): Int {
        return total
    }

    fun getTipType(): String? {
        return tipType
    }

    fun getProductType(): ProductTypeBaseResult? {
        return productType
    }

    fun getClueCustomerTop(): ClueCustomerTopResult? {
        return clueCustomerTop
    }

    fun getBuildingPosition(): Int {
        return buildingPosition
    }

    fun getSortType(): Int? {
        return sortType
    }

    fun getSortList(): ArrayList<SortResult> {
        return sortList
    }

    /**
     * Replaced by an empty instance in setBundle. getStatus then refills its selList with the
     * schedules returned by the server.
     */
    private var productType: ProductTypeBaseResult? = null
    fun getReadIds(): ArrayList<String> {
        return readIds
    }

    /**
     * When non-null, onPageLoader marks these tips read before every page load, and the value is
     * also sent as a list filter.
     */
    private var tipType: String? = null
    fun getIntentionArea(): java.util.ArrayList<String> {
        return intentionArea
    }

    fun getIntentionHouseType(): java.util.ArrayList<String> {
        return intentionHouseType
    }

    fun getIntentionLevel(): java.util.ArrayList<String> {
        return intentionLevel
    }

    fun getIntentionPurpose(): java.util.ArrayList<String> {
        return intentionPurpose
    }

    fun getLevelList(): java.util.ArrayList<DEditInterface> {
        return levelList
    }

    fun getReportTool(): FullReportTool {
        return reportTool
    }

    fun isFirstLoad(): Boolean {
        return firstLoad
    }

    fun isOnRecord(): Boolean {
        return onRecord
    }

    private var firstLoad: Boolean = true

    private var clueCustomerTop: ClueCustomerTopResult? = null

    //数据------------------------------------------------
    private var customerList: java.util.ArrayList<CustomerListResult> = java.util.ArrayList()
    /**
     * Shared reporting tool from FullReportTool.getOrCreate(). sendSearchReport uses it after each
     * successful page load.
     */
    private var reportTool: FullReportTool = FullReportTool.getOrCreate()

    //日期
    private var createDateStart: String? = null
    /**
     * Date filters are kept as raw strings. buildCustomerListRequest turns start values into
     * DateUtils.getStartTime and end values into DateUtils.getEndTime. A null or empty value
     * counts as unset in sendSearchReport and hasFilter.
     */
    private var createDateEnd: String? = null
    private var visitDateStart: String? = null
    private var visitDateEnd: String? = null
    private var followDateStart: String? = null
    private var followDateEnd: String? = null

    //勾选
    private var channelSource: java.util.ArrayList<String> = java.util.ArrayList()
    /**
     * Checkbox filters hold selected option ids. A non-empty list counts as an active filter.
     * customerMaintain is sent in remapped form, while the rest are sent by reference.
     */
    private var intentionPurpose: java.util.ArrayList<String> = java.util.ArrayList()
    private var customerMaintain: java.util.ArrayList<String> = java.util.ArrayList()
    private var intentionTotalPrice: java.util.ArrayList<String> = java.util.ArrayList()
    private var intentionArea: java.util.ArrayList<String> = java.util.ArrayList()
    private var intentionHouseType: java.util.ArrayList<String> = java.util.ArrayList()
    private var intentionLevel: java.util.ArrayList<String> = java.util.ArrayList()
    private var status: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * A value of 0 is the default order: it is sent as null and is not reported as a search
     * condition. Any other non-null value is sent as is.
     */
    private var sortType: Int? = 0
    /**
     * -1 stands for no selection. The value is only stored and read through the accessors.
     */
    private var selectedIndex: Int = -1

    /**
     * Ids sent by changCustomerHasReadStatus.
     */
    private var readIds: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * Chooses between the two load paths in onPageLoader and is sent as 1 or 0 in list requests.
     * updateSelectedBuilding overwrites it with the matching building's onRecord when that value
     * is non-null.
     */
    private var onRecord: Boolean = true

    //viewModel---------------------------
    private var commonViewModel: CommonViewModel = CommonViewModel(this)
    /**
     * Both child view models are constructed with this instance.
     */
    private var standViewModel: StandViewModel = StandViewModel(this)
    private var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)

    /**
     * Order matters: super.setBundle runs first, then personal info fills buildingId, userId,
     * cityCode and buildingAlias, which every later request reads. Each call appends the four sort
     * options again.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) { result: PersonalInfoResult? ->
            setBuildingId(result?.buildingId)
            setUserId(result?.userId)
            setCityCode(result?.cityCode)
            setBuildingAlias(result?.buildingAlias)
        }
        // The id list is read only when the bundle contains the key. Otherwise userCustomerIds
        // keeps its current value.
        if (bundle != null && bundle.containsKey("order_id_list")) {
            setUserCustomerIds(bundle.getStringArrayList("order_id_list"))
        }
        // A fresh empty ProductTypeBaseResult, so getStatus has a target whose selList it can
        // fill.
        productType = ProductTypeBaseResult()
        // The four options all share sortCode "0" and differ only in sortName, so they can only be
        // told apart by position or name.
        sortList.addAll(
            arrayListOf(
                SortResult().apply {
                    sortCode = "0"
                    sortName = "\u9ed8\u8ba4\u6392\u5e8f"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "\u6839\u636e\u521b\u5efa\u65f6\u95f4\u6392\u5e8f"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "\u6839\u636e\u5230\u8bbf\u65f6\u95f4\u6392\u5e8f"
                },
                SortResult().apply {
                    sortCode = "0"
                    sortName = "\u6839\u636e\u8ddf\u8fdb\u65f6\u95f4\u6392\u5e8f"
                }
            )
        )
    }

    /**
     * Returning true makes the base class drive loading through onPageLoader with page index and
     * size.
     */
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Flow per page: optionally mark tips read, then either tips followed by the list or the list
     * alone. A search report is sent after the list succeeds. The read-marking request runs
     * alongside and is not awaited.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // This runs on every page load, not just the first, for as long as tipType is non-null.
        tipType?.let { markTipsRead(it) }
        //刷新列表
        if (onRecord) {
            // With onRecord set, tips are fetched first and the list loads once the tips request
            // ends. Without onRecord the tips are skipped.
            loadTips { loadCustomerList(pageIndex, pageSize) { sendSearchReport() } }
        } else {
            loadCustomerList(pageIndex, pageSize) { sendSearchReport() }
        }
    }

    /**
     * The tips request uses buildingId and userId as they are when it is called. callback fires
     * only on success, after clueCustomerTop is stored.
     */
    fun loadTips(next: () -> Unit) {
        // When userId or buildingId is empty, no request is sent and next is called at once. A
        // failed request also calls next.
        if (StringUtls.isNotEmpty(userId) && StringUtls.isNotEmpty(buildingId)) {
            val request = NewCustomerTopRequest(buildingId, userId, 2)
            httpRequest(
                getApiStores().getTips(
                    getRequest(request)
                ),
                { result: ClueCustomerTopResult? ->
                    setClueCustomerTop(result)
                    callback?.invoke()
                    next()
                },
                { next() },
                {},
                ClueCustomerTopResult::class.java
            )
        } else {
            next()
        }
    }

    /**
     * Appends one page of results to customerList. onFinishLoad(true) follows a successful
     * response, and onFinishLoad(false) follows a missing login or a failed request.
     */
    fun loadCustomerList(
        pageIndex: Int,
        pageSize: Int,
        next: (ArrayList<CustomerListResult>) -> Unit
    ) {
        // With no logged-in user no request is sent and the load ends as failed, so next is never
        // called.
        if (getLoginUesr() == null) {
            onFinishLoad(false)
            return
        }
        httpRequest(
            getApiStores().findCustomerInfoList(
                getRequest(
                    buildCustomerListRequest(pageIndex, pageSize, true)
                )
            ),
            { group: CustomerListGroupResult? ->
                setListGroup(group)
                // The first page clears the accumulated list and total so that later pages append
                // to a fresh list. This relies on getMIPage() being non-null, because of the !!.
                val firstPage = getMIPage()!!.isFirstPage
                if (firstPage) {
                    customerList.clear()
                    total = 0
                }
                if (group != null) {
                    setListGroup(group)
                    val records = group.records
                    customerList.addAll(records)
                    val stringToInt = StringUtls.stringToInt(group.total)
                    // Loading counts as complete once the collected size reaches the server total.
                    // Example: total "45" and pages of 20, 20 and 5 give sizes 20, 40 and 45, and
                    // only the third page marks the list complete.
                    getMIPage()?.setLoadStatus(customerList.size >= stringToInt)
                    total = stringToInt
                }
                // next receives the whole accumulated list, not only this page. A null group still
                // calls next and finishes successfully, with the list left as it was or cleared if
                // this was the first page.
                next(customerList)
                onFinishLoad(true)
            },
            { onFinishLoad(false) },
            {},
            CustomerListGroupResult::class.java,
            true
        )
    }

    fun setCallback(value: (() -> Unit)?) {
        callback = value
    }

    fun setCallPhoneViewModel(model: CallPhoneViewModel) {
        callPhoneViewModel = model
    }

    fun setFirstLoad(value: Boolean) {
        firstLoad = value
    }

    fun setChannelList(value: ArrayList<ChannelResult>) {
        channelList = value
    }

    fun setChannelSource(list: ArrayList<String>) {
        channelSource = list
    }

    fun setChooseInputListener(value: ChooseInputListenerResult) {
        chooseInputListener = value
    }

    fun setCommonViewModel(model: CommonViewModel) {
        commonViewModel = model
    }

    fun setCreateDateStart(value: String?) {
        createDateStart = value
    }

    fun setCreateDateEnd(value: String?) {
        createDateEnd = value
    }

    fun setCriteriaGroup(criteria: CriteriaGroupResult?) {
        criteriaGroup = criteria
    }

    fun setCriteriaViewModel(value: CriteriaViewModel) {
        criteriaViewModel = value
    }

    fun setListGroup(value: CustomerListGroupResult?) {
        listGroup = value
    }

    fun setChooseMoreResult(result: DEditChooseMoreResult?) {
        chooseMoreResult = result
    }

    fun setCustomerMaintain(list: java.util.ArrayList<String>) {
        customerMaintain = list
    }

    fun setCustomerList(value: java.util.ArrayList<CustomerListResult>) {
        customerList = value
    }

    fun setRemark(value: String?) {
        remark = value
    }

    fun setStandingBookList(list: java.util.ArrayList<DEditInterface>) {
        standingBookList = list
    }

    fun setLevelList(list: java.util.ArrayList<DEditInterface>) {
        levelList = list
    }

    fun setFollowDateEnd(value: String?) {
        followDateEnd = value
    }

    fun setFollowDateStart(value: String?) {
        followDateStart = value
    }

    fun setReportTool(tool: FullReportTool) {
        reportTool = tool
    }

    fun setStandViewModel(model: StandViewModel) {
        standViewModel = model
    }

    fun setIntentionArea(list: java.util.ArrayList<String>) {
        intentionArea = list
    }

    fun setIntentionHouseType(list: java.util.ArrayList<String>) {
        intentionHouseType = list
    }

    fun setIntentionLevel(list: java.util.ArrayList<String>) {
        intentionLevel = list
    }

    fun setIntentionPurpose(list: java.util.ArrayList<String>) {
        intentionPurpose = list
    }

    fun setIntentionTotalPrice(list: java.util.ArrayList<String>) {
        intentionTotalPrice = list
    }

    fun setBuildingPosition(value: Int) {
        buildingPosition = value
    }

    fun setBuildingAlias(value: String?) {
        buildingAlias = value
    }

    fun setBuildingList(list: java.util.ArrayList<QryOrgResult>) {
        buildingList = list
    }

    fun setCityCode(value: String?) {
        cityCode = value
    }

    fun setTipType(value: String?) {
        tipType = value
    }

    fun setSelectedOrg(result: QryOrgResult?) {
        selectedOrg = result
    }

    fun setSortResult(result: SortResult) {
        sortResult = result
    }

    fun setStatus(value: java.util.ArrayList<String>) {
        status = value
    }

    fun setSortType(value: Int?) {
        sortType = value
    }

    fun setSortList(list: java.util.ArrayList<SortResult>) {
        sortList = list
    }

    fun setKeyword(value: String?) {
        keyword = value
    }

    fun setNameOrPhone(value: String?) {
        nameOrPhone = value
    }

    /**
     * Stores the search text and then calls loadFirst, so the list reloads with the new text.
     */
    fun setNameOrPhoneAndLoad(value: String?) {
        nameOrPhone = value
        if (nameOrPhone == value) {
            loadFirst()
        }
    }

    fun setSelectedIndex(value: Int) {
        selectedIndex = value
    }

    fun setTotal(value: Int) {
        total = value
    }

    fun setClueCustomerTop(value: ClueCustomerTopResult?) {
        clueCustomerTop = value
    }

    fun setOnRecord(value: Boolean) {
        onRecord = value
    }

    fun setProductType(value: ProductTypeBaseResult?) {
        productType = value
    }

    fun setPosition(value: Int) {
        position = value
    }

    fun setUserCustomerIdList(list: java.util.ArrayList<String>) {
        userCustomerIdList = list
    }

    fun setUserCustomerIds(list: java.util.ArrayList<String>?) {
        userCustomerIds = list
    }

    fun setReadIds(list: java.util.ArrayList<String>) {
        readIds = list
    }

    /**
     * Builds a pipe-joined list of the filter keys that are active and sends it as one report
     * event. Nothing is sent when no filter is active. Example: with createDateStart set, a
     * non-empty status and sortType 2, the conditions are "createDateStart|status|sortType".
     */
    private fun sendSearchReport() {
        val searchs: java.util.ArrayList<String> = java.util.ArrayList()
        if (!createDateStart.isNullOrEmpty()) {
            searchs.add("createDateStart")
        }
        if (!createDateEnd.isNullOrEmpty()) {
            searchs.add("createDateEnd")
        }
        if (!visitDateStart.isNullOrEmpty()) {
            searchs.add("visitDateStart")
        }
        if (!visitDateEnd.isNullOrEmpty()) {
            searchs.add("visitDateEnd")
        }
        if (!followDateStart.isNullOrEmpty()) {
            searchs.add("followDateStart")
        }
        if (!followDateEnd.isNullOrEmpty()) {
            searchs.add("followDateEnd")
        }
        if (channelSource.size > 0) {
            searchs.add("channelSource")
        }
        if (intentionPurpose.size > 0) {
            searchs.add("intentionPurpose")
        }
        if (customerMaintain.size > 0) {
            // customerMaintain is reported under the key written here, which differs from the
            // field name.
            searchs.add("customermaintenace")
        }
        if (intentionTotalPrice.size > 0) {
            searchs.add("intentionTotalPrice")
        }
        if (intentionArea.size > 0) {
            searchs.add("intentionArea")
        }
        if (intentionHouseType.size > 0) {
            searchs.add("intentionHouseType")
        }
        if (intentionLevel.size > 0) {
            searchs.add("intentionLevel")
        }
        if (status.size > 0) {
            searchs.add("status")
        }
        // A null or 0 sortType is the default order and is left out of the report.
        if (sortType != null && sortType != 0) {
            searchs.add("sortType")
        }
        val searchString: StringBuilder = StringBuilder()
        if (searchs.size > 0) {
            // The separator goes between entries only, so no trailing "|" is produced.
            for ((index, search) in searchs.withIndex()) {
                searchString.append(search)
                if (index != searchs.size - 1)
                    searchString.append("|")
            }
            val search = ReportRequest()
            // The building comes from getPersonalInfoResult() here, not from the buildingId field
            // that list requests use.
            search.buildingId = getPersonalInfoResult()?.buildingId
            search.userId = getLoginUesr()?.userId
            search.eventType = 11
            search.eventTimestamp = System.currentTimeMillis()
            // roleId is read from shared preferences under "role_id", with "" as the default.
            search.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            search.companyId = getLoginUesr()?.orgId
            search.searchConditions = searchString.toString()
            // The completion callback is empty, so the outcome of the report does not affect the
            // list.
            reportTool.sendReport(
                ReportListRequest().apply {
                    datas = arrayListOf(search)
                }
            ) {}

        }
    }

    /**
     * Maps the current filter state onto a list request. The checkbox lists other than
     * customerMaintain are passed by reference. isQueryAuth only controls whether roleId is added.
     */
    fun buildCustomerListRequest(
        pageIndex: Int?,
        pageSize: Int?,
        isQueryAuth: Boolean
    ): NewCustomerListRequest {
        val r = NewCustomerListRequest()
        r.buildingId = buildingId
        r.userId = userId
        // The boolean onRecord is sent as 1 or 0.
        if (onRecord) {
            r.onRecord = 1
        } else {
            r.onRecord = 0
        }
        r.pageNum = pageIndex
        r.pageSize = pageSize
        r.nameOrPhone = nameOrPhone
        r.createDateStart = DateUtils.getStartTime(createDateStart)
        r.createDateEnd = DateUtils.getEndTime(createDateEnd)
        r.visitDateStart = DateUtils.getStartTime(visitDateStart)
        r.visitDateEnd = DateUtils.getEndTime(visitDateEnd)
        r.lastFollowUpStartTime = DateUtils.getStartTime(followDateStart)
        r.lastFollowUpEndTime = DateUtils.getEndTime(followDateEnd)
        r.channelSource = channelSource
        r.intentionPurpose = intentionPurpose
        r.tipType = tipType
        //隐私号客户选项(0)按3查询
        val c: java.util.ArrayList<String> = Utils.depCopy(customerMaintain)
        if (c.contains("0")) {
            c.remove("0")
            c.add("3")
        }
        r.customerMaintain = c
        r.userCustomerIds = userCustomerIds
        r.intentionTotalPrice = intentionTotalPrice
        r.intentionArea = intentionArea
        r.intentionHouseType = intentionHouseType
        r.intentionLevel = intentionLevel
        r.status = status
        // 0 becomes null, so the server applies its default order, while other values pass through
        // unchanged.
        if (sortType != null && sortType == 0) {
            r.sortType = null
        } else {
            r.sortType = sortType
        }
        if (isQueryAuth) {
            r.roleId = getSaveValue("role_id")
        }
        // type and visitType are fixed at "1" in every list request built here.
        r.type = "1"
        r.visitType = "1"
        return r
    }

    /**
     * Sends a read-status change for the given tip type on the current building. All three
     * callbacks are empty, so the result is ignored.
     */
    fun markTipsRead(status: String) {
        httpRequest(
            getApiStores().changCustomerHasReadStatus(
                getRequest(
                    CustomerListReadTopRequest(buildingId, status)
                )
            ),
            {},
            {},
            {},
            String::class.java
        )
    }

    /**
     * Fetches one customer by id, ignoring all list filters, and passes the first record to next.
     * next is not called when the response has no records or the request fails.
     */
    fun getRefreshSingleCustomer(userCustomerId: String, next: (CustomerListResult) -> Unit) {
        userCustomerIdList.clear()
        userCustomerIdList.add(userCustomerId)
        getLoginUesr()
        val request = NewCustomerListRequest()
        request.pageNum = 1
        // Requests page 1 with the default page size, and userCustomerIds limits it to the single
        // id set above.
        request.pageSize = DEFAULT_PAGE_SIZE
        request.userCustomerIds = userCustomerIdList
        request.roleId = getSaveValue("role_id")
        request.type = "1"
        request.visitType = "1"
        httpRequest(
            getApiStores().findCustomerInfoList(
                getRequest(request)
            ),
            { group: CustomerListGroupResult? ->
                group?.records?.firstOrNull()?.let { next(it) }
            },
            {},
            {},
            CustomerListGroupResult::class.java,
            isLoadingFirst()
        )
    }

    /**
     * Sends readIds for the current building. next runs only on success, and failures are silent.
     */
    fun changCustomerHasReadStatus(next: () -> Unit) {
        httpRequest(
            getApiStores().changCustomerHasReadStatus(
                getRequest(ReadStatusRequest(buildingId, readIds))
            ),
            { next() },
            {},
            {},
            AllBuildingsRequest::class.java
        )
    }

    // 客户维护筛选项，hideOverdue 为 true 时不加入过期相关选项
    fun createCustomerMaintain(hideOverdue: Boolean) {
        // Builds the customer maintenance panel. selList and realSelList get separate but equal
        // option objects, so both lists carry the same ids and names. Ten options are added
        // normally, or eight when hideOverdue drops ids "9" and "10".
        chooseMoreResult = createChooseMoreResult(
            "\u5ba2\u6237\u7ef4\u62a4", "", -1, null, false, "customerMaintain"
        ).apply {
            selList.add(DSelShowList("\u4e13\u6848\u5206\u914d").apply { optionId = "1" })
            selList.add(DSelShowList("\u6211\u7684\u5173\u6ce8").apply { optionId = "2" })
            selList.add(DSelShowList("\u9690\u79c1\u53f7\u5ba2\u6237").apply { optionId = "0" })
            selList.add(DSelShowList("\u672a\u7ed1\u5fae\u4fe1").apply { optionId = "4" })
            selList.add(DSelShowList("\u7ebf\u7d22\u8f6c\u5230\u8bbf").apply { optionId = "8" })
            selList.add(DSelShowList("\u65e0\u6548\u5ba2\u6237").apply { optionId = "6" })
            if (!hideOverdue) {
                selList.add(DSelShowList("\u5373\u5c06\u8fc7\u671f").apply { optionId = "9" })
                selList.add(DSelShowList("\u5df2\u8fc7\u671f").apply { optionId = "10" })
            }
            selList.add(DSelShowList("\u6709\u6548\u5ba2\u6237").apply { optionId = "11" })
            selList.add(DSelShowList("\u8bbf\u95ee\u591a\u6848\u573a\u5ba2\u6237").apply { optionId = "12" })
            realSelList.add(DSelShowList("\u4e13\u6848\u5206\u914d").apply { optionId = "1" })
            realSelList.add(DSelShowList("\u6211\u7684\u5173\u6ce8").apply { optionId = "2" })
            realSelList.add(DSelShowList("\u9690\u79c1\u53f7\u5ba2\u6237").apply { optionId = "0" })
            realSelList.add(DSelShowList("\u672a\u7ed1\u5fae\u4fe1").apply { optionId = "4" })
            realSelList.add(DSelShowList("\u7ebf\u7d22\u8f6c\u5230\u8bbf").apply { optionId = "8" })
            realSelList.add(DSelShowList("\u65e0\u6548\u5ba2\u6237").apply { optionId = "6" })
            if (!hideOverdue) {
                realSelList.add(DSelShowList("\u5373\u5c06\u8fc7\u671f").apply { optionId = "9" })
                realSelList.add(DSelShowList("\u5df2\u8fc7\u671f").apply { optionId = "10" })
            }
            realSelList.add(DSelShowList("\u6709\u6548\u5ba2\u6237").apply { optionId = "11" })
            realSelList.add(DSelShowList("\u8bbf\u95ee\u591a\u6848\u573a\u5ba2\u6237").apply { optionId = "12" })
            // Each call appends another panel to standingBookList.
            getStandingBookList().add(this)
        }
    }

    // 只处理 styleType 为 2、inputType 为 2 或 3 的意向类台账字段
    fun changeList(list: ArrayList<StandResult>?) {
        // A null list adds nothing. Only entries whose styleType, inputType and fieldKey all match
        // reach getCriteriaList.
        if (list != null) {
            for (stand in list) {
                if (stand.styleType == "2") {
                    val inputType = stand.inputType
                    if (inputType == "2" || inputType == "3") {
                        when (stand.fieldKey) {
                            "intentionTotalPrice", "intentionLevel", "intentionPurpose",
                            "intentionArea", "intentionHouseType" -> {
                                // intentionArea and intentionTotalPrice take the listNext branch,
                                // where options come from criteriaGroup. When the preselected list
                                // is non-empty, the panel is marked both changed and default.
                                getCriteriaList(stand.fieldKey, { selList, realList ->
                                    val result: DEditChooseBaseResult = createChooseMoreResult(
                                        stand.fieldValue, stand.fieldTitle, -1, null, false, stand.fieldKey
                                    )
                                    result.selList.addAll(selList)
                                    result.realSelList.addAll(realList)
                                    if (realList.isNotEmpty()) {
                                        result.isChange = true
                                        result.isDefault = true
                                    }
                                    getStandingBookList().add(result)
                                }, {
                                    // The other three keys use the stand's own options. hasDefault
                                    // is set only if getRealSelList invokes its callback, and
                                    // isChange additionally needs at least one preselected entry.
                                    val result: DEditChooseBaseResult = createChooseMoreResult(
                                        stand.fieldValue, stand.fieldTitle, -1, stand.getSelList(), false, stand.fieldKey
                                    )
                                    var hasDefault = false
                                    val realSelList = stand.getRealSelList { hasDefault = true }
                                    if (realSelList != null) {
                                        result.realSelList.addAll(realSelList)
                                    }
                                    if (hasDefault) {
                                        result.isDefault = true
                                        if (result.realSelList.isNotEmpty()) {
                                            result.isChange = true
                                        }
                                    }
                                    getStandingBookList().add(result)
                                    // Only intentionLevel is also added to levelList, as the same
                                    // result object.
                                    if (stand.fieldKey == "intentionLevel") {
                                        getLevelList().add(result)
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
     * Replaces productType.selList with the returned schedules. If productType is null nothing is
     * filled, but next still runs on success. On failure next does not run.
     */
    fun getStatus(next: () -> Unit) {
        httpRequest(
            getApiStores().getStatus(
                FormatUtils.toFieldMap(NewCustomerTopRequest(buildingId, null))
            ),
            { list: ArrayList<CustomerSchedule>? ->
                val result = getProductType()
                if (result != null) {
                    result.selList.clear()
                    if (list != null) {
                        for (schedule in list) {
                            result.selList.add(schedule)
                        }
                    }
                }
                next()
            },
            {},
            {},
            object : TypeToken<ArrayList<CustomerSchedule>>() {},
            false
        )
    }

    /**
     * limitSize defaults to -1 and isInputMain to false. When selList is non-null its elements are
     * added to the new result's selList, so later changes to that list do not reach the result.
     */
    fun createChooseMoreResult(
        title: String?,
        inputHintName: String?,
        limitSize: Int = -1,
        selList: ArrayList<DSelShowList>?,
        isInputMain: Boolean = false,
        requestKey: String? = null
    ): DEditChooseMoreResult {
        val result = DEditChooseMoreResult()
        result.title = title
        result.inputHintName = inputHintName
        result.limitSize = limitSize
        result.inputMain = isInputMain
        result.requestkey = requestKey
        if (selList != null) {
            result.selList.addAll(selList)
        }
        return result
    }

    // 面积和总价由聚合条件生成选项，其余字段走 next
    fun getCriteriaList(
        fieldKey: String?,
        listNext: (ArrayList<ListShowInterface>, ArrayList<ListShowInterface>) -> Unit,
        next: () -> Unit
    ) {
        // Only intentionArea and intentionTotalPrice build options here, and both call listNext
        // synchronously. Both require criteriaGroup to be non-null, otherwise the !! throws.
        if (fieldKey == "intentionArea") {
            // The list used for display comes from the false argument, and the preselected list
            // comes from the call with the default argument.
            val list = ArrayList<ListShowInterface>().apply {
                addAll(getCriteriaGroup()?.createAreaList(false)!!)
            }
            val realList = ArrayList<ListShowInterface>().apply {
                addAll(getCriteriaGroup()?.createAreaList()!!)
            }
            listNext(list, realList)
        } else if (fieldKey == "intentionTotalPrice") {
            val list = ArrayList<ListShowInterface>().apply {
                addAll(getCriteriaGroup()?.createTotalList(false)!!)
            }
            val realList = ArrayList<ListShowInterface>().apply {
                addAll(getCriteriaGroup()?.createTotalList()!!)
            }
            listNext(list, realList)
        } else {
            next()
        }
    }

    /**
     * Fetches the user's buildings only while the cache is empty. Otherwise next runs at once. On
     * a failed fetch next is not called.
     */
    fun getBulidingList(type: String, next: () -> Unit) {
        if (buildingList.size == 0) {
            httpRequest(
                getApiStores().findUserBuildingList(
                    getRequest(AllBuildingsRequest(type, userId))
                ),
                { result: BuldingsListResult? ->
                    getBuildingList().clear()
                    // Records the position of the entry matching buildingId. If several entries
                    // match, the last one wins, and with no match buildingPosition keeps its old
                    // value.
                    result?.list?.let { list ->
                        list.forEachIndexed { index, org ->
                            if (org.buildingId == getBuildingId()) {
                                setBuildingPosition(index)
                            }
                        }
                        getBuildingList().addAll(list)
                    }
                    next()
                },
                {},
                {},
                BuldingsListResult::class.java,
                null
            )
        } else {
            next()
        }
    }

    /**
     * Does nothing and never calls next when buildingId is null. On success the raw string result
     * is passed to next.
     */
    fun hasRead(next: (String?) -> Unit) {
        buildingId?.let {
            httpRequest(
                getApiStores().hasRead(
                    getRequest(HasRedRequest(getBuildingId(), getUserId()))
                ),
                { result: String? -> next(result) },
                {},
                {},
                String::class.java,
                null
            )
        }
    }

    /**
     * Syncs position, alias, city code and onRecord from the cached entry that matches buildingId,
     * and also writes the position into the shared personal info. When nothing matches, no state
     * changes.
     */
    fun updateSelectedBuilding() {
        buildingList.forEachIndexed { index, result ->
            if (result.buildingId == getBuildingId()) {
                setBuildingPosition(index)
                getPersonalInfoResult()?.choosePosition = index
                setBuildingAlias(result.buildingAlias)
                setCityCode(result.cityCode)
                result.onRecord?.let { setOnRecord(it) }
            }
        }
    }

    /**
     * True when any of these filters is set. Unlike sendSearchReport, the follow-up dates and
     * sortType are not counted here.
     */
    fun hasFilter(): Boolean {
        return !(nameOrPhone.isNullOrEmpty()
                && createDateStart.isNullOrEmpty()
                && createDateEnd.isNullOrEmpty()
                && visitDateStart.isNullOrEmpty()
                && visitDateEnd.isNullOrEmpty()
                && channelSource.size <= 0
                && intentionPurpose.size <= 0
                && customerMaintain.size <= 0
                && intentionTotalPrice.size <= 0
                && intentionArea.size <= 0
                && intentionHouseType.size <= 0
                && intentionLevel.size <= 0
                && status.size <= 0)
    }

    /**
     * A value that StringUtls.toBolean reads as false keeps sortResult in sortList without adding
     * a duplicate. A true value removes it. next runs after either case.
     */
    fun isHideOverdueCustomerBtn(next: () -> Unit) {
        commonViewModel.isHideOverdueCustomerBtn(buildingId) { value: String? ->
            if (!StringUtls.toBolean(value)) {
                if (!getSortList().contains(getSortResult())) {
                    getSortList().add(getSortResult())
                }
            } else if (getSortList().contains(getSortResult())) {
                getSortList().remove(getSortResult())
            }
            next()
        }
    }

    /**
     * Forwards the criteria result for the current building to next. The failure callback is
     * empty.
     */
    fun postSelectAggregationCriteria(next: (CriteriaGroupResult?) -> Unit) {
        criteriaViewModel.postSelectAggregationCriteria(buildingId, { next(it) }, {})
    }

    /**
     * Fetches channels only while channelList is empty. The result is cleared and refilled with
     * the groups that createGroupList("") returns, and next does not run if the request fails.
     */
    fun postSelectChannel(next: () -> Unit) {
        if (channelList.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", { result: ChannelGroupResult? ->
                getChannelList().clear()
                result?.createGroupList("")?.let { getChannelList().addAll(it) }
                next()
            }, {})
        } else {
            next()
        }
    }

    /**
     * Uses the building from personal info, not the buildingId field. A null result or a failure
     * shows the same toast, and next only ever receives a non-null result.
     */
    fun postStandingBookGet(type: String?, next: (StandGroupResult) -> Unit) {
        standViewModel.postStandingBookGet(type, getPersonalInfoResult()?.buildingId, { result: StandGroupResult? ->
            if (result == null) {
                toast("\u53f0\u8d26\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u6dfb\u52a0")
            }
            if (result != null) {
                next(result)
            }
        }, {
            toast("\u53f0\u8d26\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u6dfb\u52a0")
        })
    }

    /**
     * Runs once while standingBookList is empty. The maintenance panel is added first, then the
     * four field groups in the order shown, which sets the panel order. Because getCriteriaList
     * calls its callbacks synchronously, all panels exist before next runs.
     */
    fun postStandingBookGet(next: () -> Unit) {
        if (standingBookList.size == 0) {
            standViewModel.postStandingBookGet("3", buildingId, { result: StandGroupResult? ->
                if (result == null) {
                    toast("\u53f0\u8d26\u4e3a\u7a7a\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u6dfb\u52a0")
                }
                if (result != null) {
                    getCommonViewModel().isHideOverdueCustomerBtn(getBuildingId()) { value: String? ->
                        createCustomerMaintain(StringUtls.toBolean(value))
                        changeList(result.baseInfoVos)
                        changeList(result.buyDemandVos)
                        changeList(result.serviceInfoVos)
                        changeList(result.customerInfoVos)
                        next()
                    }
                }
            }, {})
        } else {
            next()
        }
    }

    /**
     * Sends the read request only when buildingId is non-null. next runs on success, and it never
     * runs when buildingId is null or the request fails.
     */
    fun read(next: () -> Unit) {
        buildingId?.let {
            httpRequest(
                getApiStores().read(
                    getRequest(HasRedRequest(getBuildingId(), getUserId()))
                ),
                { next() },
                {},
                {},
                String::class.java,
                null
            )
        }
    }
}
