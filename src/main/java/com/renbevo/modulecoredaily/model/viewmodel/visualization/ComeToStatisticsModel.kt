/*
 * Loads a paged sales-detail list for one organization over a date range and merges each page into
 * orderStatisticsList. setBundle fills the filter fields from bundle keys and fetches personal
 * info. onPageLoader then sends whatever filters are current with each page request. updateFocusOn
 * and updateOrderBy only change a filter and run the callback, so the caller must reload to see
 * the effect. attention and unAttention send one-id requests, and getEnterDate resolves a
 * formatted date for level "4" organizations.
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
import com.renbevo.modulecoredaily.model.net.ApiStoresDaily
import com.renbevo.modulecoredaily.model.result.visualization.CustomerDetailsListPageResult
import com.renbevo.modulecoredaily.model.result.visualization.OrderStatisticsDetailsResult

class ComeToStatisticsModel : DailyViewModel() {

    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var organizationId: String? = null
    var focusOn: Boolean? = null
    var orderBy: String? = null
    var level: String? = null
    var sopTitle: String? = null
    var detailsListPageResult: CustomerDetailsListPageResult? = null

    // workNo
    var workNo: String? = null
    var userName: String? = null
    //项目状态
    var housesStatus: String? = null
    //上级ID
    var superiorId: String? = null
    var organizationChildLevel: String? = null
    var regionId: String? = null

    /**
     * Grows across pages and is emptied only when a page-1 response succeeds, so requesting page 1
     * restarts the list.
     */
    var orderStatisticsList: ArrayList<OrderStatisticsDetailsResult> = ArrayList()

    var orgName: String? = ""
    /**
     * Built with this view model and used only by getEnterDate for the house-detail lookup.
     */
    var commonViewModel = CommonViewModel(this)

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // The callback is empty; results reach the page through orderStatisticsList and
        // detailsListPageResult.
        getSalesDetailsList(pageIndex, pageSize) {
        }
    }

    // 注意：这个接口逻辑，数据是累加的
    private fun getSalesDetailsList(page: Int, rows: Int, next: () -> Unit) {
        val apiStores: ApiStoresDaily = apiStores
        val params = SalesDataSummaryRequest()
        params.startTime = DateUtils.getStartTime(startTime)
        params.endTime = DateUtils.getEndTime(endTime)
        params.page = page
        params.rows = rows
        params.isFocusOn = focusOn
        params.level = level
        params.orgId = organizationId
        params.orgName = orgName
        params.orderBy = orderBy

        httpRequest(
            apiStores.salesDetailComer(getRequest(params)),
            {
                // The clear runs inside the success callback, so old rows stay until page 1
                // arrives, and a failed page-1 request keeps them.
                if (page == 1) {
                    orderStatisticsList.clear()
                }
                if (it != null) {
                    val records = it.list
                    if (records != null) {
                        for (item in records) {
                            // Every record receives the response-wide max, so each row carries the
                            // shared value without needing the page result.
                            item.max = it.max
                        }
                        orderStatisticsList.addAll(records)
                    }
                }
                detailsListPageResult = it
                // Reports true once the parsed pages value is at most the number of rows held; for
                // example, pages "3" with 20 rows gives true, and pages "50" with 20 rows gives
                // false.
                mIPage?.setLoadStatus(StringUtls.stringToInt(it?.pages) <= orderStatisticsList.size)
                next()
                onFinishLoad(true)

            }, {
                // On failure only the load is ended; the list and the last page result are left
                // unchanged.
                onFinishLoad(false)
            }, {

            }, CustomerDetailsListPageResult::class.java
        )
    }


    //客户取消收藏接口
    fun unAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val apiStores: ApiStoresDaily = apiStores
        val params = AttentionRequest()
        params.orgId = orgId
        val idList: ArrayList<String> = ArrayList()
        // With a null attentionId the request is sent with an empty list.
        attentionId?.apply {
            idList.add(this)
        }
        params.attentionList = idList

        httpRequest(
            apiStores.unAttention(getRequest(params)),
            {
                // next runs only on success; failure and the third callback do nothing.
                next()
            },
            {

            }, {

            }, String::class.java
        )
    }

    //客户收藏接口
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        val apiStores: ApiStoresDaily = apiStores
        val params = AttentionRequest()
        params.orgId = orgId
        val idList: ArrayList<String> = ArrayList()
        attentionId?.apply {
            idList.add(this)
        }
        params.attentionList = idList

        httpRequest(
            apiStores.attention(getRequest(params)),
            {
                // Mirrors unAttention except for the endpoint.
                next()
            },
            {

            }, {

            }, String::class.java
        )
    }

    fun updateFocusOn(boolean: Boolean, next: () -> Unit) {

        if (boolean) {
            focusOn = true
        } else {
            // Turning the filter off stores null rather than false, so the request's isFocusOn is
            // null.
            focusOn = null
        }
        next()
    }

    fun updateOrderBy(boolean: Boolean, next: () -> Unit) {
        if (boolean) {
            // true selects ascending order and false selects descending order.
            orderBy = "asc"
        } else {
            orderBy = "desc"
        }
        next()
    }

    fun getEnterDate(next: (enter: String?) -> Unit) {
        // the enter date is only looked up for organization level "4"
        if (StringUtls.isNotEmpty(organizationId) && level == "4") {

            commonViewModel.getDetailHouses(organizationId) {
                // The looked-up enterDate is reformatted as yyyy-MM-dd before being handed to
                // next.
                next(DateUtils.formatTime("yyyy-MM-dd",it?.enterDate))
            }
        } else {
            // In every other case next still runs, with null, so callers always get a callback.
            next(null)
        }
    }


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            // Each field is overwritten only when its key is present, so absent keys keep earlier
            // values.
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
                level = bundle.getString("organization_level")
            }
            if (bundle.containsKey("housesStatus")) {
                housesStatus = bundle.getString("housesStatus")
            }
            if (bundle.containsKey("superiorId")) {
                superiorId = bundle.getString("superiorId").toString()
            }
            if (bundle.containsKey("organization_child_level")) {
                organizationChildLevel = bundle.getString("organization_child_level")
            }

        }

        // Runs even when the bundle is null, filling workNo and userName asynchronously through
        // the callback.
        getPersonalInfo(this, {
            workNo = it?.workNo
            userName = it?.userName
        })

    }

    override fun isPage(): Boolean {
        return true
    }
}
