/*
 * Holds the paged list of key customers for one building over a date range. setBundle reads the
 * range and building from the launch arguments, fills the user's work number and name, then looks
 * up the building's entry date. onPageLoader drives configCustomerList, which builds a request
 * from those same fields and appends each page into customerList. Each request reads the fields at
 * call time, so they must be set before a page loads.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.KeyCustomerListRequest
import com.renbevo.modulecoredaily.model.result.KeyCustomerListResult
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult

class KeyCustomerMoreModel : DailyViewModel() {

    // 开始时间
    var startTime: String? = null

    // 结束时间
    var endTime: String? = null

    var selectDateType: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var totalCount: Int = 0
    var workNo: String? = null
    var userName: String? = null

    /**
     * Accumulates customers across pages. It is cleared only when a page 1 response succeeds, so a
     * failed refresh keeps the previous rows.
     */
    var customerList = ArrayList<KeyCustomerResult>()

    /**
     * Used by loadEnterDate to fetch the building detail that holds the entry date.
     */
    var commonViewModel: CommonViewModel = CommonViewModel(this)

    // 入驻日期
    var enterDate: String? = null

    /**
     * Each key is read only if present, so a missing key leaves the field's earlier value in
     * place.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {

            if (it.containsKey("start_time")) {
                startTime = it.getString("start_time")
            }
            if (it.containsKey("end_time")) {
                endTime = it.getString("end_time")
            }
            if (it.containsKey("select_date_type")) {
                selectDateType = it.getString("select_date_type")
            }
            if (it.containsKey("buildingId")) {
                buildingId = it.getString("buildingId")
            }
            if (it.containsKey("buildingName")) {
                buildingName = it.getString("buildingName")
            }
        }
        this.getPersonalInfo {

            this.workNo = it?.workNo
            this.userName = it?.userName
        }

        // Runs after the bundle is read because loadEnterDate looks up buildingId; without a
        // building id it reports null.
        loadEnterDate {
            this.enterDate = it
        }
    }


    /**
     * next runs only after a successful response, once the list and load status are updated; on
     * failure only onFinishLoad(false) is called.
     */
    private fun configCustomerList(pageIndex: Int, pageSize: Int, next: () -> Unit) {
        val apiStoresDaily = apiStores
        val request = KeyCustomerListRequest()
        request.buildingId = buildingId
        request.startDate = DateUtils.getStartTime(startTime)
        request.endDate = DateUtils.getEndTime(endTime)
        request.page = pageIndex
        request.rows = pageSize
        httpRequest(
            apiStoresDaily.configCustomerList(getRequest(request)),
            {

                if (pageIndex == 1) {
                    this.customerList.clear()
                }

                it?.let {
                    it.list?.let {

                        // Each returned customer is stamped with this model's buildingId before
                        // being appended.
                        it.forEach {

                            it.buildingId = buildingId
                        }

                        this.customerList.addAll(it)
                    }
                }
                // Passes true once the parsed total is no larger than the rows held, e.g. total
                // "25" with 10+10+5 rows loaded gives 25 <= 25.
                mIPage?.setLoadStatus(
                    StringUtls.stringToInt(it?.total) <= this.customerList.size
                )

                onFinishLoad(true)
                next()
            }, {
                onFinishLoad(false)
            }, {

            },
            KeyCustomerListResult::class.java
        )
    }


    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)

        // No follow-up action is needed here, so an empty next is passed.
        configCustomerList(pageIndex, pageSize) {

        }
    }


    /**
     * Fetches the building detail only when buildingId is non-empty and hands next its enterDate
     * formatted as yyyy-MM-dd; otherwise next gets null straight away.
     */
    fun loadEnterDate(next: (String?) -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            commonViewModel.getDetailHouses(buildingId!!) {
                next(DateUtils.formatTime("yyyy-MM-dd", it?.enterDate))
            }
        } else {
            next(null)
        }
    }

    override fun isPage() = true
}
