/*
 * Loads a paged list of sales summary rows for the statistics screen and keeps them in dataList.
 * Filter state comes from two places: setBundle, and UI calls such as toggleFocus and
 * changeOrgName. salesStatisticsMore turns that state into a SalesDataSummaryRequest whenever the
 * paging base calls onPageLoader. The toggle and rename methods only change state and run their
 * callback, so the caller must start a reload itself. attention and unAttention post a one-item
 * follow list and run their callback only on success.
 */
package com.renbevo.modulemanager.model.viewmodel.bu

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.DataSummaryBean
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.result.SalesStatisticsPageResult

class SalesStatisticsModel : ApiStoreViewModel() {
    /**
     * 开始时间
     */
    var startTime: String? = null

    /**
     * 结束时间
     */
    var endTime: String? = null

    /**
     * 时间筛选类型(本周、本月)
     */
    var dateType: String? = null

    /**
     * A value of 0 means no ordering and is sent as null. Any other value is sent as its decimal
     * string, so 2 becomes "2".
     */
    var orderBy = 0

    /**
     * 选择的组织结构ID
     */
    var orgId: String? = null

    /**
     * 选择的组织结构名称
     */
    var orgName: String? = ""

    /**
     * 关注： 1是，否则为空
     */
    var focusOnFlag: String? = null

    var level: String? = null
    var sopTitle: String? = null
    /**
     * Rows accumulate here across pages. A page-1 response clears the list first.
     */
    var dataList = ArrayList<DataSummaryBean>()

    /**
     * Returning true makes loading go through onPageLoader with a page index and size.
     */
    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // The paging path passes an empty callback, so only onFinishLoad signals completion.
        salesStatisticsMore(pageIndex, pageSize) {

        }
    }

    /** 数据列表 **/
    fun salesStatisticsMore(page: Int, rows: Int, next: () -> Unit) {
        apiStores.run {
            val request = com.lorlatra.commonlibrary.model.request.SalesDataSummaryRequest()

            // Only the "CUSTOM" type sends start and end times, normalised through DateUtils. For
            // any other type both stay unset and only dateType describes the range.
            if (dateType == "CUSTOM") {//自定义查询
                request.startTime = DateUtils.getStartTime(startTime)
                request.endTime = DateUtils.getEndTime(endTime)

            }
            request.dateType = dateType
            request.focusOnFlag = focusOnFlag
            request.level = level
            request.orgId = orgId
            request.orgName = orgName
            request.orderBy = if (orderBy == 0) null else orderBy.toString()

            request.page = page
            request.rows = rows

            val childrenOrgIdList = arrayListOf<String>()
            // At level "1", the orgId of each child in personalInfoResult's division is collected,
            // and null ids are skipped. If there is no personal info, division or child list, an
            // empty list is still sent.
            if (request.level == "1") {//当为组织结构层级为子级时，需要拼接子节点的组织结构
                //获取子节点列表
                personalInfoResult?.division?.child?.run {
                    for (child in this) {
                        (child as QryOrgResult).orgId?.let { orgId -> childrenOrgIdList.add(orgId) }
                    }
                }
                request.childrenOrgIdList = childrenOrgIdList
            }
            httpRequest<SalesStatisticsPageResult>(
                    apiStores.salesStatisticsMore(getRequest(request)),
                    {
                        // Page 1 replaces the list instead of appending, so a refresh does not
                        // duplicate rows.
                        if (page == 1) {
                            dataList.clear()
                        }
                        it?.list?.let { list ->
                            dataList.addAll(list)
                        }

                        //加载分页状态
                        mIPage?.run {
                            // The total page count arrives as a string and is parsed with
                            // StringUtls.stringToInt. With pages "3" and page 3, 3 <= 3 passes
                            // true, and page 2 passes false. If mIPage is null this step is
                            // skipped.
                            setLoadStatus(StringUtls.stringToInt(it?.pages) <= page)
                        }

                        // next runs before onFinishLoad(true).
                        next()

                        onFinishLoad(true)
                    },
                    {
                        // On failure dataList is left as it was.
                        onFinishLoad(false)
                    },
                    {
                    },
                    SalesStatisticsPageResult::class.java)
        }

    }

    /**
     * Uses the same keys as SalesStatisticsArgs, but "sop_title" fills sopTitle and
     * "organization_level" fills level, which then drives the child-org list in the request.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.also {
            if (bundle.containsKey("start_time")) {
                //开始时间
                startTime = bundle.getString("start_time")
            }

            if (bundle.containsKey("end_time")) {
                //结束时间
                endTime = bundle.getString("end_time")
            }

            if (bundle.containsKey("select_date_type")) {
                //时间筛选类型(本周、本月)
                dateType = bundle.getString("select_date_type")
            }

            if (bundle.containsKey("organization_id")) {
                //选择的组织结构ID
                orgId = bundle.getString("organization_id")
            }

            if (bundle.containsKey("sop_title")) {
                //标题
                sopTitle = bundle.getString("sop_title")
            }

            if (bundle.containsKey("organization_level")) {
                //组织ID对应的组织层级
                level = bundle.getString("organization_level")
            }
        }
    }

    /*
   * 切换关注
   * */
    fun toggleFocus(focus: Boolean, next: () -> Unit) {
        // "1" restricts results to followed items, and null leaves focusOnFlag out of the request.
        if (focus) {
            focusOnFlag = "1"
        } else {
            focusOnFlag = null
        }
        // next is called at once. No request is made here.
        next()
    }

    /*修改选中的组织名称请求参数*/
    fun changeOrgName(orgName: String?, next: () -> Unit) {
        this.orgName = orgName
        // next runs with the new orgName already stored.
        if (this.orgName == orgName) {
            next()
        }
    }

    /*关注*/
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        apiStores.run {
            val request = com.lorlatra.commonlibrary.model.request.AttentionRequest()
            request.orgId = orgId
            // The list holds the single attentionId, or is empty when it is null.
            request.attentionList = ArrayList<String>().apply { attentionId?.run { add(this) } }
            httpRequest<String>(
                    apiStores.attention(getRequest(request)),
                    {
                        // next runs only when the request succeeds. The failure and third
                        // callbacks do nothing.
                        next()
                    },
                    {
                    },
                    {
                    },
                    String::class.java)
        }
    }

    /*取消关注*/
    fun unAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        apiStores.run {
            val request = com.lorlatra.commonlibrary.model.request.AttentionRequest()
            request.orgId = orgId
            // The request has the same shape as in attention but goes to the unAttention endpoint.
            request.attentionList = ArrayList<String>().apply { attentionId?.run { add(this) } }
            httpRequest<String>(
                    apiStores.unAttention(getRequest(request)),
                    {
                        next()
                    },
                    {
                    },
                    {
                    },
                    String::class.java)
        }
    }
}
