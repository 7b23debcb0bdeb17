/*
 * Holds the filters and paged results for a clue statistics list, and handles follow and unfollow
 * requests for organizations. setBundle fills the date range, organization and task fields from
 * the launch arguments and loads the user's work number and name. loadClueDayList sends those
 * filters as a SalesDataSummaryRequest and adds each returned page to statisticsList. The paging
 * hook onPageLoader drives it. updateFocusOn and updateOrderBy only change the filters, so their
 * effect shows on the next load.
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
import com.renbevo.modulecoredaily.model.result.visualization.ClueDetailsListPageResult
import com.renbevo.modulecoredaily.model.result.visualization.OrderStatisticsDetailsResult

class ClueStatisticsModel : DailyViewModel() {
    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var organizationId: String? = null
    var focusOn: Boolean? = null
    var orderBy: String? = null
    var workNo: String? = null
    var userName: String? = null

    var organizationLevel: String? = null

    var sopTitle: String? = null
    var sopTaskId: String? = null
    var pageResult: ClueDetailsListPageResult? = null
    var superiorId: String? = null
    var housesStatus: String? = null
    var organizationChildLevel: String? = null
    var sopContent: String? = null
    /**
     * Holds every page loaded so far; it is emptied only when page 1 comes back, so later pages
     * add to it.
     */
    var statisticsList: ArrayList<OrderStatisticsDetailsResult> = arrayListOf()
    var orgName: String? = ""//选中组织的名称
    /**
     * Built with this model as its owner; only getEnterDate uses it here.
     */
    var commonViewModel: CommonViewModel = CommonViewModel(this)

    override fun isPage(): Boolean = true


    //取消关注
    fun unAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        // A null attentionId sends an empty attentionList. next runs only on success, and errors
        // are ignored silently.
        httpRequest(
                apiStores.unAttention(getRequest(AttentionRequest().apply {
                    this.orgId = orgId
                    attentionList = arrayListOf<String>().apply {
                        attentionId?.let { add(it) }
                    }
                })),
                next = {
                    next()
                },
                error = {
                },
                completed = {
                }, cls = String::class.java
        )
    }

    //关注
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        // Mirrors unAttention with the same request shape; only the endpoint differs.
        httpRequest(
                apiStores.attention(getRequest(AttentionRequest().apply {
                    this.orgId = orgId
                    attentionList = arrayListOf<String>().apply {
                        attentionId?.let { add(it) }
                    }
                })),
                next = {
                    next()
                },
                error = {
                },
                completed = {
                }, cls = String::class.java
        )
    }

    /**
     * 获取线索统计列表（分页）
     */
    fun loadClueDayList(page: Int, rows: Int, next: () -> Unit) {
        httpRequest(
                apiStores.clueDayList(getRequest(SalesDataSummaryRequest().apply {
                    // The stored start and end times go through the DateUtils start and end
                    // helpers before sending, not as raw values.
                    startTime = DateUtils.getStartTime(this@ClueStatisticsModel.startTime)
                    endTime = DateUtils.getEndTime(this@ClueStatisticsModel.endTime)
                    this.page = page
                    this.rows = rows
                    isFocusOn = this@ClueStatisticsModel.focusOn
                    level = organizationLevel
                    orgId = organizationId
                    orgName = this@ClueStatisticsModel.orgName
                    orderBy = this@ClueStatisticsModel.orderBy

                })),
                next = { result ->
                    if (page == 1) statisticsList.clear()
                    result?.list?.let {
                        // Copies the response-level max onto every item of this page, so each row
                        // carries it.
                        it.onEach { item -> item.max = result.max }
                        statisticsList.addAll(it)
                    }
                    pageResult = result
                    mIPage?.loadStatus = (StringUtls.stringToInt(pageResult?.pages)) <= statisticsList.size
                    next()
                    onFinishLoad(true)
                },
                error = {
                    onFinishLoad(false)
                },
                completed = {
                }, cls = ClueDetailsListPageResult::class.java
        )
    }

    fun updateFocusOn(better: Boolean, next: () -> Unit) {
        // Turning the filter off sets focusOn to null, not false.
        if (better) {
            focusOn = true
        } else {
            focusOn = null
        }
        next()
    }

    fun getEnterDate(next: (String?) -> Unit) {
        // Only a level "4" organization with a non-empty id fetches house details, and its
        // enterDate is formatted as yyyy-MM-dd. Otherwise next gets null right away, without a
        // request.
        if (StringUtls.isNotEmpty(organizationId) && organizationLevel == "4") {
            commonViewModel.getDetailHouses(organizationId) {
                next.invoke(DateUtils.formatTime("yyyy-MM-dd", it?.enterDate))
            }
        } else {
            next.invoke(null)

        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Uses an empty callback; results reach the page through statisticsList and onFinishLoad.
        loadClueDayList(pageIndex, pageSize) {}
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // A field changes only when its key is present, so missing keys keep their current
            // values.
            if (containsKey("start_time")) startTime = getString("start_time")
            if (containsKey("end_time")) endTime = getString("end_time")
            if (containsKey("select_date_type")) selectDateType = getString("select_date_type")
            if (containsKey("organization_id")) organizationId = getString("organization_id")
            if (containsKey("sop_title")) sopTitle = getString("sop_title")
            if (containsKey("organization_level")) organizationLevel = getString("organization_level")
            if (containsKey("sop_task_id")) sopTaskId = getString("sop_task_id")
            // toString() turns a null value stored under the key into the text "null".
            if (containsKey("superiorId")) superiorId = getString("superiorId").toString()
            if (containsKey("housesStatus")) housesStatus = getString("housesStatus")
            if (containsKey("organization_child_level")) organizationChildLevel = getString("organization_child_level")
        }
        // workNo and userName are set in the getPersonalInfo callback, after the bundle fields are
        // read.
        getPersonalInfo { workNo = it?.workNo;userName = it?.userName }
    }

    fun updateOrderBy(better: Boolean, next: () -> Unit) {
        if (better) {
            // Sets the sort direction to "asc" or "desc"; it is sent as orderBy on the next
            // loadClueDayList.
            orderBy = "asc"
        } else {
            orderBy = "desc"
        }
        next()
    }
}
