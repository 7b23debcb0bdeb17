/*
 * Loads a paged list of SOP execution records, scoped to the current user. The first page fetches
 * a count result, and that result holds one building-id list per category. queryType, taken from
 * the bundle's "list_type", picks which of those lists feeds the list request. Each page is added
 * to results, and the count is reused for later pages, so it must arrive before any list request.
 */
package com.renbevo.moduleintegration.model.viewmodel.sop

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.SopExecuteMarkRequest
import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkListResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

class CaseMarkModel : IntegrationViewModel() {

    var buildingId: String? = null
    var userType: String? = null
    /**
     * Selects the category: 1 yesterday deductions, 2 examine, 3 month zero, 4 year zero; any
     * other value yields an empty list without a request.
     */
    var queryType: Int = 1
    /**
     * Holds every page loaded so far; page 1 clears it before adding.
     */
    var results = arrayListOf<HomeSopExecuteResult>()
    var countResult: HomeSopCaseMarkCountResult? = null
    var buildingName: String? = null

    fun requestCaseMarkCount(next: () -> Unit) {
        httpRequest(apiStores.caseMarkCount(getRequest(SopExecuteMarkRequest().apply {
            // Inside apply these names refer to the request's fields, so building users send their
            // building id and others send the organization id in the field for their level.
            if (userType == "1" || userType == "2") {
                buildingId = personalInfoResult?.buildingId
            } else when (personalInfoResult?.organizationLevel) {
                "1" -> orgDivisionId = personalInfoResult?.organizationId
                "2" -> orgCompanyId = personalInfoResult?.organizationId
                "3" -> orgOfficeId = personalInfoResult?.organizationId
            }
            date = DateUtils.getNowDate()
        })), {
            countResult = it
            // Runs only on success; on failure the list is never requested.
            next()
        }, {
            onFinishLoad(false)
        }, {}, HomeSopCaseMarkCountResult::class.java)
    }

    fun loadCaseMarkList(page: Int, rows: Int, next: () -> Unit) {
        // Building ids for the selected list type
        val buildingParams = when (queryType) {
            1 -> countResult?.yesterdayDeductionBuildingParams
            2 -> countResult?.examineBuildingParams
            3 -> countResult?.monthZeroBuildingParams
            4 -> countResult?.yearZeroBuildingParams
            else -> null
        }
        // With no building ids for this category the server is not called and the list shows as
        // empty.
        if (buildingParams.isNullOrEmpty()) {
            results.clear()
            onFinishLoad(true)
            next()
            return
        }
        httpRequest(apiStores.caseMarkList(getRequest(SopExecuteMarkRequest().apply {
            if (userType == "1" || userType == "2") {
                buildingId = personalInfoResult?.buildingId
            } else when (personalInfoResult?.organizationLevel) {
                "1" -> orgDivisionId = personalInfoResult?.organizationId
                "2" -> orgCompanyId = personalInfoResult?.organizationId
                "3" -> orgOfficeId = personalInfoResult?.organizationId
            }
            date = DateUtils.getNowDate()
            this.page = page
            this.rows = rows
            buildingIds = buildingParams?.toMutableList()
            this.buildingName = this@CaseMarkModel.buildingName
            queryType = this@CaseMarkModel.queryType
        })), { result ->
            if (page == 1) results.clear()
            result?.records?.let { results.addAll(it) }
            next()
            // Marks loading complete once the collected size reaches total, e.g. total "25" with
            // 25 results.
            mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= results.size)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, HomeSopCaseMarkListResult::class.java)
    }

    fun setBuildingNameAndReload(name: String?) {
        buildingName = name
        if (buildingName == name) {
            // Reloads so the list request carries the new name as a filter.
            loadFirst()
        }
    }

    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        // Later pages, and later first pages, reuse the stored count instead of fetching it again.
        if (page == 1 && countResult == null) requestCaseMarkCount {
            loadCaseMarkList(page, rows) {}
        } else loadCaseMarkList(page, rows) {}
    }

    override fun isPage(): Boolean = true

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("list_type"))
                queryType = it.getInt("list_type")
        }
        getPersonalInfo(this) {
            buildingId = it?.buildingId
        }
    }
}
