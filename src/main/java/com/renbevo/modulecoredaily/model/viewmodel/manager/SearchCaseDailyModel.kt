/*
 * Drives a paged search of per-organization case daily reports, keyed by an organization name.
 * setBundle fills the date range, level and organization id from the launching Bundle.
 * setOrgNameAndReload sets the search name and starts a reload. The paging callback then runs
 * loadData, which merges each page into the shared list that the UI reads.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.ManagerCaseDailyListRequest
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyListResult
import com.renbevo.modulecoredaily.model.result.ManagerCaseDailyResult

class SearchCaseDailyModel : DailyViewModel() {
    
    /**
     * Search text; while null or empty, paging requests send nothing to the server.
     */
    var orgName: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var level: String? = null
    var orgId: String? = null
    var selectDateType: String? = null
    var workNo: String? = null
    var userName: String? = null
    /**
     * Accumulated results across pages; cleared only when a first page succeeds.
     */
    var list = arrayListOf<ManagerCaseDailyResult>()

    /**
     * The comparison runs right after the assignment, so it always holds and every call reaches
     * loadFirst.
     */
    fun setOrgNameAndReload(orgName: String?) {
        this.orgName = orgName
        if (this.orgName == orgName) {
            loadFirst()
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // only search once an organization name has been entered
        if (orgName?.isNotEmpty() == true) {
            loadData(pageIndex, pageSize)
        }
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * Each field is overwritten only when its key is present, so missing keys keep earlier values.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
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
                orgId = bundle.getString("organization_id")
            }
            if (bundle.containsKey("organization_level")) {
                level = bundle.getString("organization_level")
            }
        }
        // workNo and userName come from the callback; loadData does not put them in the request.
        getPersonalInfo {
            workNo = it?.workNo
            userName = it?.userName
        }
    }

    private fun loadData(page: Int, rows: Int) {
        val stores = apiStores
        val request = ManagerCaseDailyListRequest()
        // Raw Bundle strings go through DateUtils to get the range bounds sent to the server.
        request.startTime = DateUtils.getStartTime(startTime)
        request.endTime = DateUtils.getEndTime(endTime)
        request.level = level
        request.orgId = orgId
        request.page = page
        request.rows = rows
        request.orgName = orgName
        httpRequest(stores.orgDayReportList(getRequest(request)), {
            // Only the first page clears the list; later pages append.
            if (mIPage?.isFirstPage() == true) {
                list.clear()
            }
            it?.list?.let { it1 -> list.addAll(it1) }
            // Compares the item count with the parsed pages value; for example, 3 items against
            // pages "3" gives true.
            mIPage?.setLoadStatus(list.size >= StringUtls.stringToInt(it?.pages))
            onFinishLoad(true)
        }, {
            // On failure the list keeps its previous contents.
            onFinishLoad(false)
        }, {
        }, ManagerCaseDailyListResult::class.java)
    }
}
