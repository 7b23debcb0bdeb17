/*
 * A paged view model for scoring people. On the first page it fetches summary counts once, then
 * takes the id list that matches listType from those counts and requests pages of personnel
 * records, collecting them in executeResults. Each request is scoped by buildingId if it is set,
 * else by userType, else by the organization level in personalInfoResult. setBundle supplies
 * listType and buildingId before loading, and setUserNameAndLoad adds a name filter.
 */
package com.renbevo.moduleintegration.model.viewmodel.sop

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.SopExecuteMarkRequest
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkListResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

/**
 * 人员打分
 */
class MemberMarkModel : IntegrationViewModel() {

    //判断来源
    var userType: String? = null

    var buildingId: String? = null

    var countResult: HomeSopPersonnelMarkCountResult? = null

    var userName: String? = null


    /**
     * Values 1 to 4 choose which id list from countResult is sent, and the same value is sent as
     * queryType; any other value leaves the ids null, so the list is emptied.
     */
    var listType: Int = 1

    override fun isPage(): Boolean = true

    var executeResults: ArrayList<HomeSopExecuteResult> = arrayListOf()

    var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * 查询人员集合
     */
    private fun requestPersonnelMarkList(page: Int, rows: Int, next: () -> Unit) {
        var scoreIds: List<String>? = null
        // Reads countResult, so the count request must have finished before this runs.
        when (listType) {
            1 -> scoreIds = countResult?.yesterdayDeductionPeopleCountParams
            2 -> scoreIds = countResult?.examinerParams
            3 -> scoreIds = countResult?.monthZeroPeopleCountParams
            4 -> scoreIds = countResult?.yearZeroPeopleCountParams
        }
        // With no ids there is nothing to query: the old rows are cleared and the load is reported
        // as successful, without a network call.
        if (scoreIds.isNullOrEmpty()) {
            executeResults?.clear()
            onFinishLoad(true)
            next()
            return
        }
        val request = SopExecuteMarkRequest()
        // The scope order is an explicit buildingId, then the user's own building for user types
        // "1" and "2", then the division, company or office id chosen by organization level.
        if (StringUtls.isNotEmpty(buildingId)) request.buildingId = buildingId
        else if (userType == "1" || userType == "2") request.buildingId = personalInfoResult?.buildingId
        else when (personalInfoResult?.organizationLevel) {
            "1" -> request.orgDivisionId = personalInfoResult?.organizationId
            "2" -> request.orgCompanyId = personalInfoResult?.organizationId
            "3" -> request.orgOfficeId = personalInfoResult?.organizationId
        }
        request.date = DateUtils.getNowDate()
        request.page = page
        request.rows = rows
        request.scoreIds = scoreIds?.toMutableList()
        request.userName = userName
        request.queryType = listType
        httpRequest(apiStores.personnelMarkList(getRequest(request)), { result ->
            if (page == 1) executeResults.clear()
            result?.records?.apply { executeResults.addAll(this) }
            next()
            // Marks loading as finished once the stored rows reach the total, so a total of "25"
            // with 25 rows stops further paging.
            mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= executeResults.size)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, HomeSopPersonnelMarkListResult::class.java)
    }

    /**
     * 查询人员顶部数量信息
     */
    fun loadPersonnelMarkCount(next: () -> Unit) {
        val request = SopExecuteMarkRequest()
        if (StringUtls.isNotEmpty(buildingId)) request.buildingId = buildingId
        else if (userType == "1" || userType == "2") request.buildingId = personalInfoResult?.buildingId
        else when (personalInfoResult?.organizationLevel) {
            "1" -> request.orgDivisionId = personalInfoResult?.organizationId
            "2" -> request.orgCompanyId = personalInfoResult?.organizationId
            "3" -> request.orgOfficeId = personalInfoResult?.organizationId
        }
        request.date = DateUtils.getNowDate()
        // The result is kept in countResult and drives every later list request.
        httpRequest(apiStores.personnelMarkCount(getRequest(request)), { result ->
            countResult = result
            next()
        }, {
            // A failed count ends the load as a failure, and the list is never requested.
            onFinishLoad(false)
        }, {}, HomeSopPersonnelMarkCountResult::class.java)

    }

    /**
     * Stores the name filter and restarts loading from the first page.
     */
    fun setUserNameAndLoad(name: String?) {
        userName = name
        if (userName == name) loadFirst()
    }

    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        if (page == 1) {
            // Counts are fetched only while none are cached, and the list request waits for them.
            if (countResult == null) {
                loadPersonnelMarkCount {
                    requestPersonnelMarkList(page, rows) {}
                }
            } else requestPersonnelMarkList(page, rows) {}
        } else requestPersonnelMarkList(page, rows) {}
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // Only keys that are present overwrite the defaults, so listType stays 1 when
            // "list_type" is missing.
            if (containsKey("list_type")) listType = getInt("list_type")
            if (containsKey("buildingId")) buildingId = getString("buildingId")
        }
    }
}
