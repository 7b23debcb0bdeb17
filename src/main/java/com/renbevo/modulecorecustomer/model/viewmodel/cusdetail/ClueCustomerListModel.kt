/*
 * Backs a paged list of clue customers. It holds the filter, sort and building state and turns
 * that state into list requests. Each page load chains callbacks: a tips-read mark, then the tab
 * count request, then (in on-record mode) the top tips, then the customer page. That page replaces
 * or extends customerList depending on whether the pager is on its first page. Filter-panel
 * entries are built once from a standing book and aggregation criteria into dEditInterfaces, and
 * building and channel lists are likewise cached after their first successful load.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.DEFAULT_PAGE_SIZE
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerListRequest
import com.lorlatra.commonlibrary.model.request.NewCustomerTopRequest
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.customer.CustomerListGroupResult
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
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.model.request.CustomerListReadTopRequest
import com.renbevo.modulecorecustomer.model.result.customer.BuldingsListResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueCustomerTabResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueCustomerTopResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel

import java.lang.ref.WeakReference

/**
 * Filter fields are written by the screen and read only when a request is built, so changes take
 * effect on the next load.
 */
class ClueCustomerListModel : BaseCustomerModuleViewModel() {
    /**
     * When non-null, every page load first marks this tip type as read, and the same value is sent
     * as tipType in list and count requests.
     */
    var tipsType: String? = null
    /**
     * Sent as onRecord 1 or 0 in list requests; when true, page loads also fetch top tips before
     * the list. applyBuildingSelection overwrites it from the selected building only when that
     * building carries a value.
     */
    var onRecord = true

    /**
     * These four are filled from personal info in setBundle; requests read buildingId and userId
     * at call time, not at construction.
     */
    var buildingId: String? = null
    var userId: String? = null
    var cityCode: String? = null
    var buildingAlias: String? = null


    //Time
    var createDateStart: String? = null //客户创建开始时间
    var createDateEnd: String? = null//客户创建结束时间
    var visitDateStart: String? = null//首次到访开始时间
    var visitDateEnd: String? = null//首次到访结束时间
    var followDateStart: String? = null //最后跟进开始时间
    var followDateEnd: String? = null//最后跟进结束时间
    var dateFilterStart: String? = null//日期筛选弹窗的开始日期
    var dateFilterEnd: String? = null//日期筛选弹窗的结束日期

    var nameOrPhone: String? = null//客户姓名或手机号
    var channelSources: ArrayList<String> = ArrayList()//渠道来源
    var intentionPurposes: ArrayList<String> = ArrayList()//意向用途
    /**
     * Holds option ids picked in the customer-maintenance panel; requests get a copy in which "0"
     * becomes "3".
     */
    var customerMaintenance: ArrayList<String> = ArrayList()//客户维护
    var intentionTotalPrices: ArrayList<String> = ArrayList()//意向总价
    var intentionAreas: ArrayList<String> = ArrayList()//意向区域
    var intentionHouseTypes: ArrayList<String> = ArrayList()//意向户型
    var intentionLevels: ArrayList<String> = ArrayList()//意向等级
    var customerTags: ArrayList<String> = ArrayList()
    /**
     * Filled from the order_id_list bundle extra and sent as userCustomerIds in list and count
     * requests; stays null when the extra is absent.
     */
    var orderIds: ArrayList<String>? = null

    /**
     * Translated into the request's networkCustomer: "all" sends null, "marketing" 1, "manual" 2;
     * applied only when the request builder is asked to check it.
     */
    var networkCustomerType: String? = null

    //标准
    var criteriaGroupResult: CriteriaGroupResult? = null
    var dBuildingPosition: Int? = 0

    var collectType: String? = ""
    var collectTipStatus: String? = ""
    var clueCustomerTopResult: ClueCustomerTopResult? = null
    var clueCustomerTabResult: ClueCustomerTabResult? = null
    var customerListGroupResult: CustomerListGroupResult? = null
    /**
     * Accumulates records across pages; cleared, together with total, whenever a page arrives
     * while the pager reports its first page.
     */
    var customerList: ArrayList<CustomerListResult> = ArrayList()
    var selectedIds: ArrayList<String> = ArrayList()
    /**
     * Server total from the last successful page, parsed from the string in the response.
     */
    var total = 0
    /**
     * Runs after the tips request succeeds and before the customer page is requested.
     */
    var afterTipsCallback: (() -> (Unit))? = null

    /**
     * Filter-panel entries in display order: the customer-maintenance entry first, then
     * standing-book items. When non-empty, loadStandingBookOptions treats the panel as already
     * built.
     */
    var dEditInterfaces: ArrayList<DEditInterface> = ArrayList()
    /**
     * Holds only the intentionLevel entries, which are also present in dEditInterfaces.
     */
    var levelEditInterfaces: ArrayList<DEditInterface> = ArrayList()

    /**
     * Cache of the user's buildings; loadBuildingList requests only while it is empty.
     */
    var buldingResults: ArrayList<QryOrgResult> = ArrayList()
    var iBuillding: QryOrgResult? = null
    /**
     * Zero is sent as null; any other value is sent unchanged.
     */
    var sortType: Int? = 0//排序
    /**
     * Index in buldingResults of the building whose id matches buildingId.
     */
    var selectBuildPosition = 0

    /**
     * Cached channel groups; loadChannels requests only while this is empty.
     */
    var results: ArrayList<ChannelResult> = ArrayList()//渠道

    var h5Url: String? = null

    var customerMaintainResult: DEditChooseMoreResult? = null

    var reportTool = FullReportTool.getOrCreate()

    /**
     * Receives a weak reference to this model rather than a direct one.
     */
    var callPhoneViewModel: CallPhoneViewModel = CallPhoneViewModel(WeakReference(this@ClueCustomerListModel))
    var canUseSalesPost = true

    var criteriaViewModel = CriteriaViewModel(this)
    var commonViewModel = CommonViewModel(this)
    var standViewModel: StandViewModel = StandViewModel(this)//台账用

    var chooseInputListenerResult: ChooseInputListenerResult = ChooseInputListenerResult(null)

    /**
     * The count request must succeed before anything else runs; if it fails, the chain stops and
     * the pager is finished as failed. Tips loading, when on, sits between the count and the list.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        val tp = tipsType

        if (tp != null) {
            markTipsRead(tp)
        }

        loadLeftCount {
            if (onRecord) {
                loadTips {
                    loadDtCustomers(pageIndex, pageSize) {}
                }
            } else {
                loadDtCustomers(pageIndex, pageSize) {}
            }
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The callback fills the ids used by every later request, so loads started before it runs
        // see the previous values.
        getPersonalInfo(this@ClueCustomerListModel) { personalInfoResult ->
            buildingId = personalInfoResult?.buildingId
            userId = personalInfoResult?.userId
            cityCode = personalInfoResult?.cityCode
            buildingAlias = personalInfoResult?.buildingAlias
        }

        if (bundle != null && bundle.containsKey("order_id_list")) {
            orderIds = bundle.getStringArrayList("order_id_list")
        }
        // Every new bundle resets the network-customer filter to "all".
        selectAllNetworkCustomers()
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * The result is ignored; success, failure and completion callbacks are all empty.
     */
    fun markTipsRead(tipsType: String) {
        val request = CustomerListReadTopRequest(buildingId, tipsType)

        httpRequest(getApiStores().changCustomerHasReadStatus(getRequest(request)),
                {}, {}, {}, String::class.java)
    }

    fun loadLeftCount(next: () -> Unit) {
        // Uses page 1 with size 1000, and both check flags false, so neither role id nor
        // networkCustomer is sent. The response feeds clueCustomerTabResult.
        httpRequest(getApiStores().leftCount(getRequest(buildCustomerListRequest(1, 1000, false, false))), { it: ClueCustomerTabResult? ->
            clueCustomerTabResult = it
            next()
        }, {
            onFinishLoad(false)
        }, {}, ClueCustomerTabResult::class.java)
    }

    fun loadTips(next: () -> Unit) {
        // Precondition: with userId or buildingId empty, no request is made and next is not
        // called.
        if (StringUtls.isNotEmpty(userId) && StringUtls.isNotEmpty(buildingId)) {
            val request = NewCustomerTopRequest(buildingId, userId, 1)
            // Success and failure both continue to next; only success stores the result and runs
            // afterTipsCallback first.
            httpRequest(getApiStores().getTips(getRequest(request)), { it: ClueCustomerTopResult? ->
                clueCustomerTopResult = it
                afterTipsCallback?.invoke()
                next.invoke()
            }, { next.invoke() }, {}, ClueCustomerTopResult::class.java)
        }
    }

    fun loadDtCustomers(pageIndex: Int, pageSize: Int, next: (ArrayList<CustomerListResult>) -> Unit) {
        // Unlike the count request, this one carries the role id and the network-customer filter.
        val request = buildCustomerListRequest(pageIndex, pageSize, true, true)
        httpRequest(getApiStores().findCustomerInfoList(getRequest(request)), { it: CustomerListGroupResult? ->
            val first = getMIPage()!!.isFirstPage
            if (first) {
                customerList.clear()
                total = 0
            }

            if (it != null) {
                customerListGroupResult = it

                customerList.addAll(it.records)

                val newTotal = StringUtls.stringToInt(it.total)

                // Passes true once the list holds at least the total. With total "45" and size 20,
                // pages one and two give 40, so false; page three gives 45, so true.
                getMIPage()?.setLoadStatus(customerList.size >= newTotal)

                total = newTotal
            }
            // A null body still calls next and finishes the load as successful, leaving the list
            // as it was apart from any first-page clear.
            next(customerList)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {

        }, CustomerListGroupResult::class.java, true)
        // Sent when the request is issued, not when it returns, so it also fires for pages that
        // fail.
        sendSearchReport()
    }

    /**
     * Reports which filters are in use, not their values. nameOrPhone, customerTags, sortType and
     * networkCustomerType are never named, and nothing is sent when no listed filter is set.
     */
    private fun sendSearchReport() {
        val reports = ArrayList<String>()
        if (!createDateStart.isNullOrEmpty()) reports.add("createDateStart")
        if (!createDateEnd.isNullOrEmpty()) reports.add("createDateEnd")
        if (!visitDateStart.isNullOrEmpty()) reports.add("visitDateStart")
        if (!visitDateEnd.isNullOrEmpty()) reports.add("visitDateEnd")
        if (!followDateStart.isNullOrEmpty()) reports.add("followDateStart")
        if (!followDateEnd.isNullOrEmpty()) reports.add("followDateEnd")

        if (channelSources.size > 0) reports.add("channelSource")
        if (intentionPurposes.size > 0) reports.add("intentionPurpose")
        if (customerMaintenance.size > 0) reports.add("customermaintenace")
        if (intentionTotalPrices.size > 0) reports.add("intentionTotalPrice")
        if (intentionAreas.size > 0) reports.add("intentionArea")
        if (intentionHouseTypes.size > 0) reports.add("intentionHouseType")
        if (intentionLevels.size > 0) reports.add("intentionLevel")

        // Names are joined with "|" and no trailing separator, e.g.
        // "createDateStart|channelSource" when those two are set.
        val sbs = StringBuilder()

        if (reports.size > 0) {
            reports.forEachIndexed { index, s ->
                sbs.append(s)
                if (index != reports.size - 1) {
                    sbs.append("|")
                }
            }

            val reportRequest = ReportRequest()

            // Building id comes from the shared personalInfoResult, while user and company come
            // from loginUesr, not from this model's fields.
            reportRequest.buildingId = personalInfoResult?.buildingId
            reportRequest.userId = loginUesr?.userId
            reportRequest.eventType = 11
            reportRequest.eventTimestamp = System.currentTimeMillis()
            // Role id is read from shared preferences, with "" as the default when absent.
            reportRequest.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()

            reportRequest.companyId = loginUesr?.orgId
            reportRequest.searchConditions = sbs.toString()

            val reportListRequest = ReportListRequest()

            val listRM = ArrayList<ReportRequest>()
            listRM.add(reportRequest)

            reportListRequest.datas = listRM

            reportTool.sendReport(reportListRequest) {

            }
        }
    }

    /**
     * The count and page requests share this builder and differ only in paging and the two check
     * flags.
     */
    fun buildCustomerListRequest(pageIndex: Int?, pageSize: Int?, checkChannel: Boolean, checkNetCustomer: Boolean): NewCustomerListRequest {
        val customerListRequest = NewCustomerListRequest()
        customerListRequest.buildingId = buildingId
        customerListRequest.userId = userId
        // Provisional; replaced by the zero check further down.
        customerListRequest.sortType = sortType
        if (onRecord) {
            customerListRequest.onRecord = 1
        } else {
            customerListRequest.onRecord = 0
        }

        // A null pageIndex leaves both paging fields unset; pageSize is copied as given, even when
        // null.
        if (pageIndex != null) {
            customerListRequest.pageNum = pageIndex
            customerListRequest.pageSize = pageSize

        }

        customerListRequest.nameOrPhone = nameOrPhone

        // Start bounds go through getStartTime and end bounds through getEndTime, so each side of
        // a range is converted separately.
        customerListRequest.createDateStart = DateUtils.getStartTime(createDateStart)
        customerListRequest.createDateEnd = DateUtils.getEndTime(createDateEnd)
        customerListRequest.firstContactStartDate = DateUtils.getStartTime(visitDateStart)
        customerListRequest.firstContactEndDate = DateUtils.getEndTime(visitDateEnd)
        customerListRequest.lastFollowUpStartTime = DateUtils.getStartTime(followDateStart)
        customerListRequest.lastFollowUpEndTime = DateUtils.getEndTime(followDateEnd)

        customerListRequest.channelSource = channelSources
        customerListRequest.intentionPurpose = intentionPurposes


        // option "0" is sent as "3"
        val temp = Utils.depCopy<String>(customerMaintenance)
        if (temp.contains("0")) {
            temp.remove("0")
            temp.add("3")
        }

        if (sortType == 0) {
            customerListRequest.sortType = null
        } else {
            customerListRequest.sortType = sortType
        }

        customerListRequest.tipType = tipsType
        customerListRequest.userCustomerIds = orderIds

        customerListRequest.customerMaintain = temp
        customerListRequest.intentionTotalPrice = intentionTotalPrices
        customerListRequest.intentionArea = intentionAreas
        customerListRequest.intentionHouseType = intentionHouseTypes

        customerListRequest.intentionLevel = intentionLevels

        // These two constants are sent on every list request built here and in
        // refreshSingleCustomer.
        customerListRequest.type = "2"
        customerListRequest.visitType = "1"

        if (checkChannel) {
            customerListRequest.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        }
        if (checkNetCustomer) {
            // Any value other than the three listed leaves networkCustomer at the request's
            // default.
            networkCustomerType?.let {
                when (it) {
                    "all" -> customerListRequest.networkCustomer = null
                    "marketing" -> customerListRequest.networkCustomer = 1
                    "manual" -> customerListRequest.networkCustomer = 2
                }
            }
        }

        return customerListRequest
    }

    /**
     * Re-fetches one customer by id without the date, keyword, option or sort filters. It reuses
     * the userCustomerIds field and clears it on each call. next gets the first record or null; on
     * failure next is not called.
     */
    fun refreshSingleCustomer(userCustomerId: String, next: (CustomerListResult?) -> Unit) {
        userCustomerIds.clear()
        userCustomerIds.add(userCustomerId)

        val customerListRequest = NewCustomerListRequest()
        customerListRequest.buildingId = buildingId
        customerListRequest.userId = userId
        if (onRecord) {
            customerListRequest.onRecord = 1
        } else {
            customerListRequest.onRecord = 0
        }

        customerListRequest.pageNum = 1
        // Page one at the default size; the id list does the narrowing.
        customerListRequest.pageSize = DEFAULT_PAGE_SIZE

        customerListRequest.userCustomerIds = userCustomerIds

        customerListRequest.roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()

        customerListRequest.type = "2"
        customerListRequest.visitType = "1"
        networkCustomerType?.let {
            when (it) {
                "all" -> customerListRequest.networkCustomer = null
                "marketing" -> customerListRequest.networkCustomer = 1
                "manual" -> customerListRequest.networkCustomer = 2
            }
        }


        httpRequest(getApiStores().findCustomerInfoList(getRequest(customerListRequest)), { it: CustomerListGroupResult? ->
            val customerListResult = if (it != null) {
                val records = it.records
                if (records.isNotEmpty()) {
                    records[0]
                } else {
                    null
                }
            } else {
                null
            }
            next(customerListResult)

        }, {}, {}, CustomerListGroupResult::class.java, isLoadingFirst())
    }

    /**
     * limitSize -1 is the default. Entries from sel go only into selList; realSelList starts
     * empty.
     */
    fun createChooseMoreResult(str: String?, hint: String?, limitSize: Int = -1, sel: ArrayList<DSelShowList>?, mainRed: Boolean = false, dataKey: String? = null): DEditChooseMoreResult {
        val editChooseMoreResult = DEditChooseMoreResult()
        editChooseMoreResult.title = str
        editChooseMoreResult.inputHintName = hint
        editChooseMoreResult.limitSize = limitSize
        editChooseMoreResult.inputMain = mainRed
        editChooseMoreResult.requestkey = dataKey

        if (sel != null) {
            editChooseMoreResult.selList.addAll(sel)
        }
        return editChooseMoreResult
    }

    /**
     * Adds the fixed customer-maintenance entry with nine options; option id "0" is the one
     * rewritten to "3" in requests. It appends, so the caller clears dEditInterfaces first to
     * avoid a second copy.
     */
    fun initCustomerMaintainOptions() {
        customerMaintainResult = createChooseMoreResult("客户维护", "", -1, null, false, "customerMaintain")

        customerMaintainResult!!.selList.add(DSelShowList("专案分配").apply {
            optionId = "1"
        })
        customerMaintainResult!!.selList.add(DSelShowList("我的关注").apply {
            optionId = "2"
        })
        customerMaintainResult!!.selList.add(DSelShowList("隐私号客户").apply {
            optionId = "0"
        })
        customerMaintainResult!!.selList.add(DSelShowList("未绑微信").apply {
            optionId = "4"
        })
        customerMaintainResult!!.selList.add(DSelShowList("已转到访").apply {
            optionId = "5"
        })
        customerMaintainResult!!.selList.add(DSelShowList("无效客户").apply {
            optionId = "6"
        })
        customerMaintainResult!!.selList.add(DSelShowList("失效客户").apply {
            optionId = "7"
        })

        customerMaintainResult!!.selList.add(DSelShowList("有效客户").apply {
            optionId = "11"
        })

        customerMaintainResult!!.selList.add(DSelShowList("访问多案场客户").apply {
            optionId = "12"
        })

        // realSelList gets separate instances carrying the same ids as selList.
        customerMaintainResult!!.realSelList.add(DSelShowList("专案分配").apply {
            optionId = "1"
        })
        customerMaintainResult!!.realSelList.add(DSelShowList("我的关注").apply {
            optionId = "2"
        })
        customerMaintainResult!!.realSelList.add(DSelShowList("隐私号客户").apply {
            optionId = "0"
        })
        customerMaintainResult!!.realSelList.add(DSelShowList("未绑微信").apply {
            optionId = "4"
        })
        customerMaintainResult!!.realSelList.add(DSelShowList("已转到访").apply {
            optionId = "5"
        })
        customerMaintainResult!!.realSelList.add(DSelShowList("无效客户").apply {
            optionId = "6"
        })
        customerMaintainResult!!.realSelList.add(DSelShowList("失效客户").apply {
            optionId = "7"
        })

        customerMaintainResult!!.realSelList.add(DSelShowList("有效客户").apply {
            optionId = "11"
        })

        customerMaintainResult!!.realSelList.add(DSelShowList("访问多案场客户").apply {
            optionId = "12"
        })

        dEditInterfaces.add(customerMaintainResult!!)
    }

    /**
     * Only items with styleType "2", inputType "2" or "3", and one of the five intention keys
     * become panel entries; all others are skipped silently.
     */
    fun addStandItems(baseInfoVos: ArrayList<StandResult>?) {
        baseInfoVos?.apply {
            forEach { result ->
                if (result.styleType == "2") {
                    val it = result.inputType
                    if (it == "2" || it == "3") {
                        when (result.fieldKey) {
                            "intentionTotalPrice", "intentionLevel", "intentionPurpose", "intentionArea", "intentionHouseType" -> {
                                // Area and total price take their options from criteriaGroupResult
                                // through the first callback; the other three keys use the stand
                                // item's own lists through the second.
                                resolveCriteriaOptions(result.fieldKey, { listNext: java.util.ArrayList<ListShowInterface>, listRealNext: java.util.ArrayList<ListShowInterface> ->
                                    val dEditChooseMoreResult = createChooseMoreResult(result.fieldValue, result.fieldTitle, -1, null, false, result.fieldKey)

                                    dEditChooseMoreResult.selList.addAll(listNext)
                                    dEditChooseMoreResult.realSelList.addAll(listRealNext)

                                    // A non-empty real list marks the entry both changed and
                                    // default.
                                    if (listRealNext.isNotEmpty()) {
                                        dEditChooseMoreResult.isChange = true
                                        dEditChooseMoreResult.isDefault = true
                                    }

                                    dEditInterfaces.add(dEditChooseMoreResult)
                                }, {
                                    val dEditChooseMoreResult = createChooseMoreResult(result.fieldValue, result.fieldTitle, -1, result.getSelList(), false, result.fieldKey)
                                    var hasSelect = false
                                    // The callback sets hasSelect; isChange additionally needs the
                                    // resulting real list to be non-empty.
                                    val resultList = result.getRealSelList {
                                        hasSelect = true
                                    }
                                    if (resultList != null) {
                                        dEditChooseMoreResult.realSelList.addAll(resultList)
                                    }

                                    if (hasSelect) {
                                        dEditChooseMoreResult.isDefault = true
                                        if (dEditChooseMoreResult.realSelList.isNotEmpty()) {
                                            dEditChooseMoreResult.isChange = true
                                        }
                                    }

                                    dEditInterfaces.add(dEditChooseMoreResult)
                                    // Level entries are also indexed in levelEditInterfaces.
                                    if (result.fieldKey == "intentionLevel") {
                                        levelEditInterfaces.add(dEditChooseMoreResult)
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
     * Callbacks run synchronously, so entries are added before the caller continues. For area and
     * total price, the shown list comes from the false-argument call and the real list from the
     * no-argument call; a null criteriaGroupResult throws for these keys.
     */
    fun resolveCriteriaOptions(key: String?, listNext: (listNext: java.util.ArrayList<ListShowInterface>, listRealNext: java.util.ArrayList<ListShowInterface>) -> Unit, next: () -> Unit) {
        if (key == "intentionArea") {
            val listShow: java.util.ArrayList<ListShowInterface> = java.util.ArrayList()
            listShow.addAll(criteriaGroupResult?.createAreaList(false)!!)

            val listNextR: java.util.ArrayList<ListShowInterface> = java.util.ArrayList()
            listNextR.addAll(criteriaGroupResult?.createAreaList()!!)
            listNext.invoke(listShow, listNextR)
        } else if (key == "intentionTotalPrice") {
            val listShow: java.util.ArrayList<ListShowInterface> = java.util.ArrayList()
            listShow.addAll(criteriaGroupResult?.createTotalList(false)!!)

            val listNextR: java.util.ArrayList<ListShowInterface> = java.util.ArrayList()
            listNextR.addAll(criteriaGroupResult?.createTotalList()!!)
            listNext.invoke(listShow, listNextR)
        } else {
            next.invoke()
        }
    }

    /**
     * Served from cache when non-empty. A successful response clears and refills the cache and
     * still calls next when the body or its list is null; on failure next is not called.
     */
    fun loadBuildingList(type: String, next: () -> Unit) {
        if (buldingResults.size == 0) {
            val request = AllBuildingsRequest(type, userId)
            httpRequest(getApiStores().findUserBuildingList(getRequest(request)),
                    { it: BuldingsListResult? ->
                        buldingResults.clear()
                        if (it != null) {
                            val list = it.list
                            if (list != null) {
                                // Records the last matching index; with no match,
                                // selectBuildPosition keeps its previous value.
                                list.forEachIndexed { index, qryOrgResult ->
                                    if (qryOrgResult.buildingId.equals(buildingId)) {
                                        selectBuildPosition = index
                                    }
                                }
                                buldingResults.addAll(list)
                            }
                        }

                        next()
                    }, {}, {}, BuldingsListResult::class.java)
        } else {
            next()
        }
    }

    /**
     * Syncs position, alias, city code and onRecord with the building matching buildingId, also
     * writing choosePosition into the shared personal info; with no match, nothing changes.
     */
    fun applyBuildingSelection() {
        buldingResults.forEachIndexed { index, qryOrgResult ->
            if (qryOrgResult.buildingId.equals(buildingId)) {
                selectBuildPosition = index
                personalInfoResult?.choosePosition = index
                buildingAlias = qryOrgResult.buildingAlias
                cityCode = qryOrgResult.cityCode
                qryOrgResult.onRecord?.let {
                    onRecord = it
                }
            }
        }
    }

    /**
     * Served from cache when non-empty; on failure next is not called, so a later call retries.
     */
    fun loadChannels(next: () -> Unit) {
        if (results.size == 0) {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2",
                    {
                        results.clear()
                        if (it != null) {
                            val createGroupList = it.createGroupList("")
                            if (createGroupList != null) {
                                results.addAll(createGroupList)
                            }
                        }
                        next()
                    }, {

            })
        } else {
            next()
        }
    }

    /**
     * Scratch list reused by refreshSingleCustomer.
     */
    var userCustomerIds: ArrayList<String> = ArrayList(1)
    /**
     * On failure the error callback is empty, so next is never called.
     */
    fun loadCriteriaGroup(next: (criteriaGroupResult: CriteriaGroupResult?) -> Unit) {
        criteriaViewModel.postSelectAggregationCriteria(buildingId,
                { criteriaGroupResult ->
                    next(criteriaGroupResult)
                }, {
        }
        )
    }

    /**
     * Shows the empty-ledger toast on a null result and on failure; next runs only with a non-null
     * result.
     */
    fun loadStandingBook(owner: String?, next: (StandGroupResult) -> Unit) {
        standViewModel.postStandingBookGet(owner, personalInfoResult?.buildingId,
                {

                    if (it == null) {
                        toast("台账为空，请联系管理员添加")
                    }
                    if (it != null) {
                        next(it)
                    }
                },
                {

                    toast("台账为空，请联系管理员添加")
                }
        )
    }

    /**
     * Skipped when entries exist. Otherwise it fetches the standing book, then the criteria, and
     * rebuilds the panel before calling next.
     */
    fun loadStandingBookOptions(next: () -> Unit) {
        if (dEditInterfaces.size == 0) {
            standViewModel.postStandingBookGet("3", buildingId,
                    {
                        if (it == null) {
                            toast("台账为空，请联系管理员添加")
                        }
                        if (it != null) {
                            loadCriteriaGroup { criteriaGroupResult ->
                                dEditInterfaces.clear()
                                initCustomerMaintainOptions()
                                this.criteriaGroupResult = criteriaGroupResult
                                // Sections are added in this order, which sets the panel order;
                                // addStandItems completes synchronously, so next sees every entry.
                                if (this.criteriaGroupResult != null) {
                                    addStandItems(it.baseInfoVos)
                                    addStandItems(it.buyDemandVos)
                                    addStandItems(it.serviceInfoVos)
                                    addStandItems(it.customerInfoVos)

                                    next()
                                }

                                // With no criteria the panel is emptied and next is not called, so
                                // the following call fetches again.
                                if (this.criteriaGroupResult == null) {
                                    dEditInterfaces.clear()
                                    toast("台账为空，请联系管理员添加")
                                }
                            }
                        }
                    }, {

            }
            )
        } else {
            next()
        }
    }

    /**
     * Stores the keyword and reloads the list from the first page through loadFirst.
     */
    fun applyNameOrPhoneSearch(it: String?) {
        nameOrPhone = it
        if (it == nameOrPhone) {
            loadFirst()
        }
    }

    fun selectAllNetworkCustomers() {
        networkCustomerType = "all"
    }

    /**
     * Returns true when at least one of the keyword, creation or visit dates, or option lists is
     * set. Follow-up dates, customerTags, sort and network type are not checked.
     */
    fun isFilterEmpty(): Boolean {
        if (!(nameOrPhone.isNullOrEmpty() &&
                        createDateStart.isNullOrEmpty() && createDateEnd.isNullOrEmpty() && visitDateStart.isNullOrEmpty() && visitDateEnd.isNullOrEmpty()
                        && channelSources.size <= 0 && intentionPurposes.size <= 0 && customerMaintenance.size <= 0 && intentionTotalPrices.size <= 0 && intentionAreas.size <= 0 && intentionHouseTypes.size <= 0 && intentionLevels.size <= 0)) {
            return true
        }
        return false
    }
}
