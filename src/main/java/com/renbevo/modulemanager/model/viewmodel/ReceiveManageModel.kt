/*
 * Loads paged payment-collection task records for one building and holds the filter state the
 * screen sets. setBundle should run first: it takes the building id, record ids, tab position and
 * creation time range from the bundle, and builds the returned-money status options and three
 * search filters. The paging base calls onPageLoader, which goes to loadPayBackList. That method
 * sends the current filters as a PayBackListRequest and merges each page into taskList.
 * querySinglePayBack uses the same endpoint to fetch one record by its id.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.PayBackListRequest
import com.renbevo.modulemanager.model.result.ReceiveTaskBean
import com.renbevo.modulemanager.model.result.ReceiveTaskResult

class ReceiveManageModel : ApiStoreViewModel() {

    /**
     * 已加载过
     */
    var hasLoaded = false

    var searchText: String? = null

    /**
     * Record count reported by the server, parsed from its string total; compared with
     * taskList.size to decide whether more pages remain.
     */
    var total = 0

    /**
     * Holds every page loaded so far; page 1 replaces the contents and later pages append to them.
     */
    var taskList = arrayListOf<ReceiveTaskBean>()

    var commonViewModel = CommonViewModel(this)

    var consultantResult: ProductTypeBaseResult? = null

    //回款状态
    var returnedStatusResult: ProductTypeBaseResult? = null

    //收款状态
    var receiptStatusList: ArrayList<String>? = null
    var payStatusList: ArrayList<String>? = null

    var startTime: String? = null

    var endTime: String? = null

    override fun isPage(): Boolean {
        return true
    }


    var maxCount: Int? = null
    var filterList = arrayListOf<HomeAddResult>()
    var selectedFilter: HomeAddResult? = null

    /**
     * Search text sent as the customer name or phone, depending on selectedFilter.
     */
    var customerKeyword: String? = ""

    var buildingId: String? = null

    var idList: ArrayList<String>? = null

    var orderIdList: ArrayList<String>? = null

    var roomNo: String? = ""


    /**
     * 搜索客户关键字
     */
    fun applyCustomerKeyword(customerKeyword: String?) {
        // Stores the keyword and restarts loading through loadFirst.
        this.customerKeyword = customerKeyword
        if (customerKeyword == customerKeyword) {
            loadFirst()
        }
    }


    override fun onPageLoader(page: Int, pageSize: Int) {
        super.onPageLoader(page, pageSize)
        loadPayBackList(page, pageSize)
    }

    var tabPosition = 0

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The personal-info callback fills buildingId, and a "buildingId" key in the bundle also
        // assigns it below.
        getPersonalInfo {
            buildingId = it?.buildingId
        }

        if (bundle != null) {
            if (bundle.containsKey("ids")) {
                idList = bundle.getStringArrayList("ids")
            }
            if (bundle.containsKey("tab_position")) {
                tabPosition = bundle.getInt("tab_position")
            }
            if (bundle.containsKey("order_id_list")) {
                orderIdList = bundle.getStringArrayList("order_id_list")
            }
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("creat_start_time")) {
                startTime = bundle.getString("creat_start_time")
            }
            if (bundle.containsKey("creat_end_time")) {
                endTime = bundle.getString("creat_end_time")
            }

            LogUtil.e("fff", "mOrderIds==========" + orderIdList)
        }

        // Rebuilt on each setBundle call, so earlier selections are dropped.
        consultantResult = ProductTypeBaseResult()
        returnedStatusResult = ProductTypeBaseResult()
        returnedStatusResult?.let {
            it.selList.clear()
            // activity must be set here; the !! throws otherwise. A null dictionary result leaves
            // selList empty.
            DirectionaryHelper.getDirectionaryInfoList(activity!!.get(), "returnedMoneyStatus")
                ?.let { data ->
                    it.selList.addAll(data)
                }

        }

        //添加根据客户姓名搜索
        HomeAddResult("客户姓名", 0, 0, 0).let {
            // The index values 11, 12 and 13 pick which request field loadPayBackList fills.
            it.index = 11
            filterList.add(it)
        }

        //添加根据手机号搜索
        HomeAddResult("手机号", 1, 0, 0).let {
            it.index = 12
            filterList.add(it)
        }

        //添加房间号搜索
        HomeAddResult("房间号", 1, 0, 0).let {
            it.index = 13
            filterList.add(it)
        }
    }

    //加载顾问列表
    fun loadConsultant(next: () -> Unit) {
        // Clears the consultant options before refilling them. A null list leaves them empty, and
        // next runs in both cases.
        commonViewModel.getCounselorIdList(buildingId, 2) {
            consultantResult?.let { resultId ->
                resultId.selList.clear()
                if (it != null) {
                    resultId.selList.addAll(it)
                }
            }
            next()
        }
    }


    private fun loadPayBackList(page: Int, pageSize: Int) {
        LogUtil.e("fff", "mOrderIds=" + orderIdList)
        // With no building id, no request is made; the load is finished as failed and the user is
        // told to leave and retry.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(apiStores.selectPayBackList(
                getRequest(
                    PayBackListRequest(
                        buildingId,
                        page,
                        pageSize,
                        receiptStatusList,
                        payStatusList,
                        DateUtils.getStartTime(startTime),
                        DateUtils.getEndTime(endTime)
                    ).apply {
                        //客户名称
                        when (selectedFilter?.index) {
                            // Index 11, no selected filter or any other index puts the keyword in
                            // customerName. Index 12 puts it in customerPhone. Index 13 sends
                            // roomNo instead of the keyword.
                            11 -> {
                                customerName = customerKeyword
                            }

                            12 -> customerPhone = customerKeyword
                            13 -> roomId = roomNo
                            else -> customerName = customerKeyword
                        }
                        receiptRecordIds = orderIdList
                    }
                )
            ), {
                // Clearing only on page 1 lets a refresh replace the list while later pages
                // append.
                if (page == 1) {
                    this.taskList.clear()
                }
                it?.let { its ->
                    its.list?.let { taskList -> this.taskList.addAll(taskList) }
                }
                total = StringUtls.stringToInt(it?.total)
                // Reports whether everything is loaded. For example, with page size 10 and total
                // 25, page 3 brings the size to 25, and 25 >= 25 marks loading as complete.
                mIPage?.setLoadStatus(this.taskList.size >= total)
                onFinishLoad(true)
            }, {
                onFinishLoad(false)
            }, {}, ReceiveTaskResult::class.java)
        } else {
            onFinishLoad(false)
            toast("楼盘id为空，请退出重试")
        }
    }


    /**
     * Asks for page 1 with size 8192, filtered by receiptRecordId, and passes the first record or
     * null to next. On failure the error callback is empty, so next is not called.
     */
    fun querySinglePayBack(receiptRecordId: String, next: (ReceiveTaskBean?) -> Unit) {
        httpRequest(apiStores.selectPayBackList(
            getRequest(
                PayBackListRequest(
                    buildingId,
                    1,
                    8192
                ).apply {
                    this.receiptRecordId = receiptRecordId
                }
            )
        ), {
            val task = it?.let { its ->
                its.list?.firstOrNull()
            }
            next(task)
        }, {}, { }, ReceiveTaskResult::class.java)
    }
}
