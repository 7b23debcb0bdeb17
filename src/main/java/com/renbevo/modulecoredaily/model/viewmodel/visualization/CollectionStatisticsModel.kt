/*
 * Holds the filters and results for a paged statistics list of one organization and fetches each
 * page from the sales-day endpoint. setBundle fills the filter fields from the Bundle and then
 * fetches personal info, whose callback sets workNo and userName. The base paging calls
 * onPageLoader, which builds a SalesDataSummaryRequest from the current field values and merges
 * each page into details. The sort and focus setters only change fields and then run the caller's
 * callback, while attention and unAttention send one id and call back only on success.
 */
package com.renbevo.modulecoredaily.model.viewmodel.visualization

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.request.SalesDataSummaryRequest
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.result.visualization.OrderDetailsListPageResult
import com.renbevo.modulecoredaily.model.result.visualization.OrderStatisticsDetailsResult

class CollectionStatisticsModel : DailyViewModel() {

    var startTime: String? = null //开始时间
    var endTime: String? = null //结束时间
    var selectDateType: String? = null //时间类型
    var organizationId: String? = null //组织架构Id
    var organizationLevel: String? = null //组织级别
    var organizationChildLevel: String? = null //组织子级别
    var sopTaskId: String? = null
    var sopTitle: String? = null //标签
    var superiorId: String? = null // 上级Id
    var workNo: String? = null //工号
    var userName: String? = null //姓名
    var dataSource: String? = null //数据集合来源

    /**
     * Accumulates items across pages and is cleared only when page 1 arrives, so later pages
     * append to what is already loaded.
     */
    var details: ArrayList<OrderStatisticsDetailsResult> = ArrayList()//列表结果

    var orgName: String? = ""   //需要传过去的参数》组织名称

    /**
     * Only ever true or null, never false, so the request's isFocusOn is null whenever the focus
     * filter is off.
     */
    var focusOn: Boolean? = null // 是否关注

    var orderBy: String? = null  // 排序方式asc/desc

    var pageResult: OrderDetailsListPageResult? = null // 列表分页结果

    /**
     * Sent as the request's valueType and copied into each loaded item's listType.
     */
    var valueType: String = "1"  // 指标类型
    var wanYuan: Boolean = false // 是否显示“万元”

    var housesStatus: String? = null//当前组织的房屋状态

    var commonViewModel = CommonViewModel(this)

    /**
     * function 进入时间
     */
    fun getEnterDate(next: (String?) -> Unit) {
        // The enter date is looked up only for level "4" with a non-empty id; any other case calls
        // next with null at once.
        if (StringUtls.isNotEmpty(organizationId) && organizationLevel == "4") {
            commonViewModel.getDetailHouses(organizationId) {
                // The callback receives the enterDate of the returned house details, formatted by
                // DateUtils as "yyyy-MM-dd".
                next(DateUtils.formatTime("yyyy-MM-dd", it?.enterDate))
            }
        } else {
            next(null)
        }
    }

    /**
     * The comparison is strict, so 1000000.0 gives false and 1000000.5 gives true; null gives
     * false.
     */
    fun isOverMillion(max: Double?): Boolean {
        if (max == null) {
            return false
        }
        return max > 1000000
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Each field is overwritten only when its key is present, so values set earlier survive a
        // Bundle that lacks the key.
        if (bundle != null) {
            if (bundle.containsKey("start_time")) {
                startTime = bundle.getString("start_time")
            }
            if (bundle.containsKey("end_time")) {
                endTime = bundle.getString("end_time")
            }
            if (bundle.containsKey("select_date_type")) {
                selectDateType = bundle.getString("select_date_type")
            }
            if (bundle.containsKey("organization_id")) {
                organizationId = bundle.getString("organization_id")
            }
            if (bundle.containsKey("sop_title")) {
                sopTitle = bundle.getString("sop_title")
            }
            if (bundle.containsKey("organization_level")) {
                organizationLevel = bundle.getString("organization_level")
            }
            if (bundle.containsKey("sop_task_id")) {
                sopTaskId = bundle.getString("sop_task_id")
            }
            if (bundle.containsKey("superiorId")){
                superiorId = bundle.getString("superiorId").toString()
            }
            if (bundle.containsKey("housesStatus")) {
                housesStatus = bundle.getString("housesStatus")
            }
            if (bundle.containsKey("organization_child_level")) {
                organizationChildLevel = bundle.getString("organization_child_level")
            }

        }
        // workNo and userName are set inside this callback, so they stay null until the personal
        // info arrives.
        getPersonalInfo(this) {
            workNo = it?.workNo
            userName = it?.userName
        }
    }

    //分页加载
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getSalesDetailsList(pageIndex, pageSize) {}
    }

    //请求接口   点击状态 销售明细
    private fun getSalesDetailsList(pageIndex: Int, pageSize: Int, next: () -> Unit) {
        // The request reads the fields when each page loads, so sort and focus changes take effect
        // on the next load.
        httpRequest(apiStores.salesDayList(getRequest(SalesDataSummaryRequest().apply {
            // startTime and endTime pass through DateUtils.getStartTime and DateUtils.getEndTime
            // rather than being sent as stored.
            this.startTime = DateUtils.getStartTime(this@CollectionStatisticsModel.startTime)
            this.endTime = DateUtils.getEndTime(this@CollectionStatisticsModel.endTime)
            this.page = pageIndex
            this.rows = pageSize
            this.dateType = selectDateType
            this.isFocusOn = this@CollectionStatisticsModel.focusOn
            this.level = organizationLevel
            this.orgId = organizationId       //传给后台收款统计分区组团id
            this.orgName = this@CollectionStatisticsModel.orgName
            this.queryType = sopTaskId
            this.valueType = this@CollectionStatisticsModel.valueType
            this.orderBy = this@CollectionStatisticsModel.orderBy
        })), {
            // Loading page 1 replaces the list, and any other page appends to it.
            if (pageIndex == 1) {
                details.clear()
            }
            // The flag is recomputed from each response's max, so the latest page decides it.
            wanYuan = isOverMillion(it?.max)

            it?.list?.let { list ->
                list.forEach { result ->
                    // 打包传递参数
                    result.listType = valueType
                    // Each item carries the value type, the flag and the page max, so it can be
                    // rendered without looking back at the model.
                    result.isWanYuan = wanYuan
                    result.valueMax = it?.max
                }
                details.addAll(list)
            }
            pageResult = it
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.pages) <= details.size) //设置加载状态

            // next runs before onFinishLoad(true), and on failure only onFinishLoad(false) runs,
            // without next.
            next()
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {

        }, OrderDetailsListPageResult::class.java)
    }

    //设置排序方式
    fun setSortAscending(isAscending: Boolean, next: () -> Unit) {
        // Only changes orderBy, so sorting applies when the caller's next triggers a reload.
        orderBy = if (isAscending) "asc" else "desc" //排序方式（asc升序/desc降序）
        next()
    }

    //切换是否只看重点关注
    fun toggleFocusOn(isFocusOn: Boolean, next: () -> Unit) {
        // Passing false clears the filter by setting null instead of false.
        if (isFocusOn) {
            focusOn = true // 是否关注
        } else {
            focusOn = null
        }
        next()
    }

    //关注
    fun attention(orgId: String?, attentionId: String?,next: () -> Unit) {
        httpRequest(
            apiStores.attention(getRequest(AttentionRequest().apply {
                this.orgId = orgId
                // The list holds the single attentionId, or stays empty when that id is null.
                this.attentionList = ArrayList<String>().apply {
                    attentionId?.let { add(it) }
                }
            })),{
                // next runs only on success, and the failure callbacks are empty, so a failed
                // request leaves the caller uninformed.
                next()
            }, {

            }, {

            }, String::class.java)
    }

    //取消关注
    fun unAttention(orgId: String?, attentionId: String?,next: () -> Unit) {
        httpRequest(
            apiStores.unAttention(getRequest(AttentionRequest().apply {
                this.orgId = orgId
                this.attentionList = ArrayList<String>().apply {
                    // Same request shape as attention, with one id or an empty list, but sent to
                    // the unAttention endpoint.
                    attentionId?.let { add(it) }
                }
            })),{
                next()
            }, {

            }, {

            }, String::class.java)
    }

    //是否使用分页
    override fun isPage(): Boolean {
        // Returning true makes the base model drive loading through onPageLoader.
        return true
    }


}
