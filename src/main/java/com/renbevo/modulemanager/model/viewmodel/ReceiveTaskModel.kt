/*
 * Loads a paged list of pay-back tasks for one building, with filters and a search box. setBundle
 * fills buildingId, ids, the contract-status choices and the three search filters. The paging base
 * then calls onPageLoader, which calls loadPage. loadPage builds a PayBackTaskListRequest from the
 * current fields and appends the results to taskList. loadTaskById reuses the same endpoint to
 * fetch one task by its id.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.CounselorResult
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.PayBackTaskListRequest
import com.renbevo.modulemanager.model.result.ReceiveTaskBean
import com.renbevo.modulemanager.model.result.ReceiveTaskResult

class ReceiveTaskModel : ApiStoreViewModel() {
    var refreshing = false

    /**
     * Returning true puts this model in paged mode, so loading goes through onPageLoader.
     */
    override fun isPage(): Boolean {
        return true
    }

    var keyword: String? = null
    var status: Int? = null
    var startDate: String? = null
    var endDate: String? = null
    var buildingId: String? = null
    /**
     * Total count reported by the server; it decides when no more pages are left.
     */
    var total = 0
    var taskList: ArrayList<ReceiveTaskBean> = ArrayList()
    /**
     * Built with this model as its owner and used to fetch the consultant list.
     */
    var commonViewModel: CommonViewModel = CommonViewModel(this)
    var roomId: String? = ""
    var consultantSelection: ProductTypeBaseResult? = null
    var contractStatusSelection: ProductTypeBaseResult? = null
    var typeIds: ArrayList<String>? = null
    var sourceIds: ArrayList<String>? = null
    var filterItems: ArrayList<HomeAddResult> = ArrayList()
    var selectedFilter: HomeAddResult? = null
    // 搜索栏选中的搜索类型（HomeAddResult.index），刷新时写回搜索栏
    var selectType: Int? = null
    var customerInput: String? = ""
    var ids: ArrayList<String>? = null
    /**
     * Replaces the consultant choices with the fetched list; an empty or null result leaves them
     * empty. next runs even when consultantSelection is null.
     */
    fun loadAttributeConsultants(next: () -> Unit) {
        commonViewModel.getCounselorIdList(buildingId) { result: ArrayList<CounselorResult>? ->
            if (consultantSelection != null) {
                consultantSelection!!.selList.clear()
                if (result != null) {
                    consultantSelection!!.selList.addAll(result)
                }
            }
            next()
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // All page loads, first or later, are routed to loadPage with the page numbers given by
        // the base class.
        this.loadPage(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // buildingId is written both by the personal-info callback and by the bundle key, when the
        // key is present.
        getPersonalInfo(this) { personInfoResult ->
            buildingId = personInfoResult?.buildingId
        }
        if (bundle != null) {
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("ids")) {
                ids = bundle.getStringArrayList("ids")
            }
        }
        consultantSelection = ProductTypeBaseResult()
        contractStatusSelection = ProductTypeBaseResult()
        // activity must be set before this call, or the !! throws; the dictionary key picks the
        // contract-status options.
        val list =
            DirectionaryHelper.getDirectionaryInfoList(activity!!.get(), "taskContractCompleted")
        if (contractStatusSelection != null) {
            contractStatusSelection!!.selList.clear()
            if (list != null) {
                contractStatusSelection!!.selList.addAll(list)
            }
        }
        // These index values 11, 12 and 13 are the ones loadPage matches to pick the search
        // field.
        filterItems.add(HomeAddResult("客户姓名", 0, 0, 0).apply { index = 11 })
        filterItems.add(HomeAddResult("手机号", 1, 0, 0).apply { index = 12 })
        filterItems.add(HomeAddResult("房间号", 1, 0, 0).apply { index = 13 })
    }

    /**
     * Stores the search text and restarts loading from the first page through loadFirst.
     */
    fun applyCustomerInput(input: String?) {
        customerInput = input
        if (customerInput == input) {
            loadFirst()
        }
    }

    fun loadPage(pageIndex: Int, pageSize: Int) {
        // Without a buildingId nothing is requested; the load ends as failed and a toast is shown.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(
                apiStores.selectPayBackTaskList(
                    getRequest(
                        PayBackTaskListRequest(
                            buildingId, pageIndex, pageSize, "1", typeIds, sourceIds,
                            DateUtils.getStartTime(startDate), DateUtils.getEndTime(endDate)
                        ).apply {
                            ids = this@ReceiveTaskModel.ids
                            // Search field depends on the chosen filter: 11 name, 12 phone, 13 room
                            when (selectedFilter?.index) {
                                11 -> {
                                    customerName = customerInput
                                }
                                12 -> {
                                    customerPhone = customerInput
                                }
                                13 -> {
                                    // The room filter sends the model's roomId, not the typed
                                    // customerInput.
                                    roomId = this@ReceiveTaskModel.roomId
                                }
                                else -> {
                                    // With no filter or an unknown index, the input is sent as a
                                    // customer name.
                                    customerName = customerInput
                                }
                            }
                        }
                    )
                ),
                { result ->
                    if (pageIndex == 1) {
                        // Page 1 starts a fresh list; later pages append to it.
                        taskList.clear()
                    }
                    if (result != null && result.list != null) {
                        taskList.addAll(result.list!!)
                    }
                    total = StringUtls.stringToInt(result?.total)
                    if (mIPage != null) {
                        // Passes true once the loaded count reaches total. With pages of 20 and a
                        // total of 45, the counts 20 and 40 give false and 45 gives true.
                        mIPage!!.setLoadStatus(taskList.size >= total)
                    }
                    onFinishLoad(true)
                },
                { onFinishLoad(false) },
                { },
                ReceiveTaskResult::class.java
            )
        } else {
            onFinishLoad(false)
            toast("楼盘id为空，请退出重试")
        }
    }

    /**
     * Fetches page 1 with a size of 8192, filtered to the single id, and passes the first entry to
     * next. The failure callbacks are empty, so next is not called when the request fails.
     */
    fun loadTaskById(id: String, next: (ReceiveTaskBean?) -> Unit) {
        httpRequest(
            apiStores.selectPayBackTaskList(
                getRequest(
                    PayBackTaskListRequest(
                        buildingId,
                        1,
                        8192,
                        "1"
                    ).apply {
                        this.ids = arrayListOf(id)
                    }
                )
            ),
            { result ->
                next(
                    if (result == null || result.list == null || result.list.isNullOrEmpty()) null
                    else result.list!![0]
                )
            },
            { },
            { },
            ReceiveTaskResult::class.java
        )

    }
}
