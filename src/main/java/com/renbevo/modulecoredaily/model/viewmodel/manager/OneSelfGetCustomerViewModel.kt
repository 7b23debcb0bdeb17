/*
 * Holds the filter state for a paged customer list and loads each page from the daily API.
 * setBundle fills orgId, the time range, level and tab from the opening Bundle, so it must run
 * before the first page is requested. The paging base then calls onPageLoader, and loadList turns
 * that state into a planPenetrate request. On success, loadList rebuilds or extends list and
 * stores the summary fields. loadEnterDate is a separate lookup used only for level "4".
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.net.ApiStoresDaily
import com.renbevo.modulecoredaily.model.request.OneSelfGetCustomerListRequest
import com.renbevo.modulecoredaily.model.result.GetCustomerList
import com.renbevo.modulecoredaily.model.result.OneSelfGetCustomerResult
import com.renbevo.modulecoredaily.model.result.Value

class OneSelfGetCustomerViewModel : DailyViewModel() {


    //组织机构Id
    var orgId: String? = null

    //开始时间
    var startTime: String? = null

    //结束时间
    var endTime: String? = null

    //时间类型
    var selectDateType: String? = null

    /**
     * Accumulates rows across pages and is cleared only when a first-page response arrives.
     */
    var list: java.util.ArrayList<GetCustomerList> = arrayListOf()

    var value: Value? = null

    /**
     * Kept as text and converted with StringUtls.stringToInt when deciding loadStatus.
     */
    var pages: String? = null

    var max: Int? = null

    //请求等级 (4楼盘)
    var organizationLevel: String? = null

    var orgName: String? = null

    var workNo: String? = null

    var userName: String? = null

    //当前选中tab
    var tabSelect: String? = "1"

    /**
     * Used only by loadEnterDate, for the house detail lookup.
     */
    var commonViewModel = CommonViewModel(this)


    var queryType: String? = null

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadList(pageIndex, pageSize)
    }

    private fun loadList(pageIndex: Int, pageSize: Int) {
        val service: ApiStoresDaily = apiStores
        val params = OneSelfGetCustomerListRequest()
        params.orgId = orgId
        params.page = pageIndex
        params.rows = pageSize
        params.level = organizationLevel
        params.endTime = endTime
        params.startTime = startTime
        // 查询类型取当前选中的tab
        params.queryType = tabSelect
        httpRequest(service.planPenetrate(getRequest(params)), { it ->
            if (mIPage?.isFirstPage == true) {
                list.clear()
            }
            it?.list?.let {
                list.addAll(it)
            }
            if (it != null) {
                value = it.value
                pages = it.pages
                max = it.max
            }
            // For example, with pages "20" and 10 rows per page, loadStatus stays false after the
            // first page (10 < 20) and becomes true after the second (20 >= 20).
            mIPage?.loadStatus = list.size >= StringUtls.stringToInt(it?.pages)
            onFinishLoad(true)
        }, { onFinishLoad(false) }, { }, OneSelfGetCustomerResult::class.java)

    }


    fun loadEnterDate(next: (String?) -> Unit) {
        // Any other level, or an empty orgId, gives next a null date at once without a request.
        if (StringUtls.isNotEmpty(orgId) && organizationLevel == "4") {
            commonViewModel.getDetailHouses(orgId) { it ->
                next(DateUtils.formatTime("yyyy-MM-dd", it?.enterDate))
            }
        } else {
            next(null)
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Fills workNo and userName through a callback, independently of the bundle.
        getPersonalInfo(this) {
            workNo = it?.workNo
            userName = it?.userName
        }
        bundle?.let {
            // A missing key keeps the field's current value, so tabSelect stays "1" unless the
            // bundle sets it.
            if (it.containsKey("organization_id")) {
                orgId = it.getString("organization_id")
            }
            if (it.containsKey("start_time")) {
                startTime = it.getString("start_time")
            }
            if (it.containsKey("end_time")) {
                endTime = it.getString("end_time")
            }
            if (it.containsKey("select_date_type")) {
                selectDateType = it.getString("select_date_type")
            }
            if (it.containsKey("organization_level")) {
                organizationLevel = it.getString("organization_level")
            }
            if (it.containsKey("orgName")) {
                orgName = it.getString("orgName")
            }
            if (it.containsKey("oneSelfGetCustomerTabSelect")) {
                tabSelect = it.getString("oneSelfGetCustomerTabSelect")
            }
        }
    }


    /**
     * Returning true makes the paging base call onPageLoader.
     */
    override fun isPage(): Boolean =
        true

}
