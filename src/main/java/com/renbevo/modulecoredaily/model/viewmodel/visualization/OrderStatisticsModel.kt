/*
 * Keeps the filter state of a paged sales-statistics list and loads its pages into detailsList.
 * setBundle fills the filters from the screen's arguments, and applyFocusOn and applySortOrder
 * change them. Each page request copies the current filters into a SalesDataSummaryRequest. A
 * successful response marks every item with the list type, the over-million flag and the page
 * maximum before adding it, and sets the pager's load status. attention and unAttention send one
 * id and call back only on success, while getEnterDate reads a house's entry date through
 * commonViewModel.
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

class OrderStatisticsModel : DailyViewModel() {
    //开始时间
    var startTime: String? = null
    //结束时间
    var endTime: String? = null
    //选中时间类型
    var selectDateType: String? = null
    //组织id
    var organizationId: String? = null
    //仅关注
    var focusOn: Boolean? = null
    //排序规则asc升序，desc为降序
    var orderBy: String? = null
    //当前等级
    var organizationLevel: String? = null
    //标题
    var sopTitle: String? = null
    //列表类型
    var listType: String = "1"
    //查询类型
    var sopTaskId: String? = null
    //分页结果
    var pageResult: OrderDetailsListPageResult? = null

    //最大值是否超过百万
    var isWanYuanValue = false
    //工号
    var workNo: String? = null
    //用户名
    var userName: String? = null

    //上级id
    var superiorId: String? = null
    //楼盘状态
    var housesStatus: String? = null
    //下级机构层级
    var organizationChildLevel: String? = null
    var selectedOrgId: String? = null
    /**
     * 列表详情
     */
    var detailsList = arrayListOf<OrderStatisticsDetailsResult>()

    /**
     * 机构名字
     */
    var orgName: String? = ""

    /**
     * Built with this model as its argument; getEnterDate uses it to fetch house details.
     */
    var commonViewModel = CommonViewModel(this)

    /**
     * Returning true makes the base model page its loads through onPageLoader and mIPage.
     */
    override fun isPage(): Boolean = true

    /**
     * index is the page number and page is the row count, as getSalesDetailsList maps them.
     */
    override fun onPageLoader(index: Int, page: Int) {
        super.onPageLoader(index, page)
        // No extra work is needed after a page loads, so the callback is empty.
        getSalesDetailsList(index, page) {

        }
    }


    private fun getSalesDetailsList(index: Int, page: Int, next: () -> Unit) {
        val api = apiStores
        httpRequest(
            api.salesDayList(
                getRequest(
                    SalesDataSummaryRequest().apply {
                        // Both bounds pass through DateUtils before sending, so the raw values
                        // from the bundle are never sent directly.
                        startTime = DateUtils.getStartTime(this@OrderStatisticsModel.startTime)
                        endTime = DateUtils.getEndTime(this@OrderStatisticsModel.endTime)
                        // The parameter names are crossed: page becomes rows and index becomes the
                        // request's page number.
                        rows = page
                        this.page = index
                        isFocusOn = this@OrderStatisticsModel.focusOn
                        level = organizationLevel
                        orgId = this@OrderStatisticsModel.organizationId
                        valueType = listType
                        queryType = sopTaskId
                        // The model's field is named explicitly so the request gets the model's
                        // orgName and not its own.
                        orgName = this@OrderStatisticsModel.orgName

                        orderBy = this@OrderStatisticsModel.orderBy
                    }
                )
            ),
            {
                // Page 1 is a fresh load or refresh, so earlier rows are dropped instead of
                // appended to.
                if (index == 1) {
                    detailsList.let {
                        it.clear()
                    }
                }
                // The flag is recomputed from each page's max, so later pages can change it while
                // rows already loaded keep their old flag; for example, a max of 1,500,000 gives
                // true.
                isWanYuanValue = isOverMillion(it?.max)
                it?.list?.forEach { detail ->
                    detail.listType = this.listType
                    detail.isWanYuan = isWanYuanValue
                    detail.valueMax = it.max
                }
                detailsList.let { list ->
                    list.addAll(
                        it?.list ?: arrayListOf()
                    )
                }
                this@OrderStatisticsModel.pageResult = it
                // The value is true once the parsed pages count is not above the number of loaded
                // rows; for example, pages "3" with 20 rows loaded gives true.
                mIPage?.loadStatus = StringUtls.stringToInt(it?.pages) <= detailsList.size

                // The caller's callback runs before the base model is told the load finished.
                next.invoke()
                onFinishLoad(true)
            },
            {
                // On failure the list and pageResult stay unchanged and only the finish signal is
                // sent.
                onFinishLoad(false)
            },
            {

            },
            OrderDetailsListPageResult::class.java
        )
    }

    /**
     * 是否超过百万
     */
    fun isOverMillion(money: Double?): Boolean {
        // A missing maximum counts as not over a million.
        if (money == null) {
            return false
        }
        // The comparison is strict, so exactly 1,000,000 gives false.
        return money > 1000000
    }

    /**
     * 销售数据关注接口
     * attentionList：关注ID集合
     */
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val api = apiStores
        httpRequest(
            api.attention(
                getRequest(
                    AttentionRequest().apply {
                        this.orgId = orgId
                        // A null attentionId sends an empty list instead of a list holding null.
                        attentionList = arrayListOf<String>().apply {
                            if (attentionId != null) {
                                add(attentionId)
                            }
                        }
                    }
                )
            ),
            {
                // next runs only on success; failures and the third callback are ignored.
                next.invoke()
            },
            {
            },
            {
            },
            String::class.java
        )
    }

    /**
     * 销售数据取消关注接口
     * attentionList：关注ID集合
     */
    fun unAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val api = apiStores
        httpRequest(
            api.unAttention(
                getRequest(
                    AttentionRequest().apply {
                        this.orgId = orgId
                        attentionList = arrayListOf<String>().apply {
                            if (attentionId != null) {
                                add(attentionId)
                            }
                        }
                    }
                )
            ),
            {
                // As in attention, only success reaches next.
                next.invoke()
            },
            {
            },
            {
            },
            String::class.java
        )
    }

    /**
     * 设置关注属性
     */
    fun applyFocusOn(isFocusOn: Boolean, next: () -> Unit) {
        // Turning focus off stores null rather than false, so the request's isFocusOn carries
        // null.
        if (isFocusOn) {
            this.focusOn = true
        } else {
            this.focusOn = null
        }

        // next runs after the field is set, so the caller sees the new value.
        next.invoke()
    }

    /**
     * 设置排序
     */
    fun applySortOrder(isAsc: Boolean, next: () -> Unit) {
        // Only the strings "asc" and "desc" are ever stored.
        if (isAsc) {
            this.orderBy = "asc"
        } else {
            this.orderBy = "desc"
        }

        next.invoke()
    }

    /**
     * 获取楼盘进场日期
     */
    fun getEnterDate(next: (enterDate: String?) -> Unit) {
        // The date is only looked up for a non-empty organization id at level "4"; every other
        // case returns null at once.
        if (StringUtls.isNotEmpty(organizationId) && "4" == organizationLevel) {
            // The empty-string fallback is never reached because the id was checked as non-empty
            // just above.
            commonViewModel.getDetailHouses(organizationId ?: "", {
                // The entry date is formatted as yyyy-MM-dd before it is handed to next.
                val enterDate = DateUtils.formatTime("yyyy-MM-dd", it?.enterDate);
                next.invoke(enterDate)
            });
        } else {
            next.invoke(null)
        }

    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Each field is overwritten only when its key is present, so missing keys keep the current
        // values, such as listType's "1".
        bundle?.let {
            if (it.containsKey("start_time"))
                startTime = it.getString("start_time")
            if (it.containsKey("end_time"))
                endTime = it.getString("end_time")
            if (it.containsKey("select_date_type"))
                selectDateType = it.getString("select_date_type")
            if (it.containsKey("organization_id")) {
                organizationId = it.getString("organization_id")
            }
            if (it.containsKey("sop_title"))
                sopTitle = it.getString("sop_title")
            if (it.containsKey("organization_level"))
                organizationLevel = it.getString("organization_level")
            if (it.containsKey("sop_task_id"))
                sopTaskId = it.getString("sop_task_id")
            if (it.containsKey("list_type"))
                listType = it.getString("list_type").toString()
            if (it.containsKey("superiorId"))
                superiorId = it.getString("superiorId").toString()
            if (it.containsKey("housesStatus"))
                housesStatus = it.getString("housesStatus")
            if (it.containsKey("organization_child_level"))
                organizationChildLevel = it.getString("organization_child_level")

        }

        // workNo and userName come from the personal-info callback and stay null if it returns no
        // info.
        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }
    }

}
