/*
 * Loads zero-score data for a yearly view. onPageLoader fetches the zero-score list and, only if
 * that succeeds, the per-building totals; only the totals call reports success through
 * onFinishLoad(true), while a failure in either call reports onFinishLoad(false). loadScoreList
 * runs on its own for one list entry and fetches the score details for that entry's cycle. The
 * filter fields come from setBundle, and organizationId falls back to the personal info's
 * organization when permissionType is "3"; every request sends zeroScoreType 2.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.MaskDetailsListRequest
import com.lorlatra.commonlibrary.model.result.mask.ScoreDetailsListResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.result.BuildingZeroScore
import com.renbevo.moduleintegration.model.result.BuildingZeroScoreResult
import com.renbevo.moduleintegration.model.result.ZeroScoreListResult

/**
 * describe：年度零分ViewModel
 *
 */
class YearZeroScoreViewModel : IntegrationViewModel() {
    /**
     * setBundle does not fill this; whatever value it holds is sent as the date in the list and
     * total requests.
     */
    var date: String? = null
    //项目Id
    var buildingId: String? = null

    //组织Id
    var organizationId: String? = null

    //用户Id
    var userId: String? = null

    //角色Id
    var roleId: String? = null

    /**
     * Holds the whole totals response, while buildingZeroScores and totalZeroScore take their
     * values from its parts.
     */
    var  buildingZeroScoreResult:  BuildingZeroScoreResult? = null

    //零分总数
    var totalZeroScore: Int = 0

    //零分列表
    var zeroScoreList = ArrayList<ZeroScoreListResult>()

    //各项目零分
    var buildingZeroScores = ArrayList<BuildingZeroScore>()

    //得分明细
    var scoreDetailsList = ArrayList<ScoreDetailsListResult>()


    //零分数据
    private fun loadZeroScoreList(callback:  () -> Unit) {
        // On success zeroScoreList is replaced (left empty when the response is null) and control
        // passes to callback without finishing the load; on error the load ends with
        // onFinishLoad(false) and callback never runs.
        apiStores.zeroScoreList(getRequest(MaskDetailsListRequest().apply {
            orgId = organizationId
            // An empty building id is left out, so the request's buildingId keeps whatever
            // MaskDetailsListRequest starts with instead of an empty string.
            this@YearZeroScoreViewModel.buildingId?.takeIf { StringUtls.isNotEmpty(it) }?.let {
                buildingId = it
            }
            userId = this@YearZeroScoreViewModel.userId
            roleId = this@YearZeroScoreViewModel.roleId
            date = this@YearZeroScoreViewModel.date
            zeroScoreType = 2
        })).httpRequest(
            next = {
                zeroScoreList.clear()
                it?.let { zeroScoreList.addAll(it) }
                callback()
            },
            error = { onFinishLoad(false) },
            completed = {},
            cls = ZeroScoreListTypeToken()
        )
    }

    //零分总数据
    private fun loadZeroScoreTotal(callback:  () -> Unit) {
        apiStores.zeroScoreTotal(getRequest(MaskDetailsListRequest().apply {
            orgId = organizationId
            this@YearZeroScoreViewModel.buildingId?.takeIf { StringUtls.isNotEmpty(it) }?.let {
                buildingId = it
            }
            userId = this@YearZeroScoreViewModel.userId
            roleId = this@YearZeroScoreViewModel.roleId
            date = this@YearZeroScoreViewModel.date
            zeroScoreType = 2
        })).httpRequest(
            next = {
                buildingZeroScores.clear()
                buildingZeroScoreResult = it

                it?.buildingZeroScores?.let { buildingZeroScores.addAll(it) }

                it?.totalZeroScore?.let {
                    // Only a non-null total overwrites this, so a response without a total leaves
                    // the previous count in place.
                    totalZeroScore = it
                }

                callback()
                onFinishLoad(true)
            },
            error = { onFinishLoad(false) },
            completed = {},
            cls = BuildingZeroScoreResult::class.java
        )
    }


    //获取周期得分明细
    fun loadScoreList(
        flag: Boolean?,
        id: String?,
        zeroScoreListResult: ZeroScoreListResult,
        next: (ArrayList<ScoreDetailsListResult>?) -> Unit
    ) {
        // On success scoreDetailsList is replaced, next receives the raw response (which can be
        // null), and then the page status is set to loaded and the load finishes.
        apiStores.scoreList(getRequest(MaskDetailsListRequest().apply {
            //未指定项目时，flag为true则按组织查询
            when (StringUtls.isEmpty(this@YearZeroScoreViewModel.buildingId) || this@YearZeroScoreViewModel.buildingId == "0") {
                true -> {
                    // Example: with buildingId "0" and flag true, id is sent as orgId with no
                    // building; with flag false or null, id is sent as the building and orgId
                    // stays organizationId.
                    if (flag == true) {
                        orgId = id
                        buildingId = null
                    } else {
                        buildingId = id
                        orgId = organizationId
                    }
                }
                // When a real building was given, id is always treated as a building id and flag
                // is ignored.
                false -> {
                    buildingId = id
                    orgId = organizationId
                }
            }
            userId = this@YearZeroScoreViewModel.userId
            roleId = this@YearZeroScoreViewModel.roleId
            // The entry's cycle start and end bound this query in place of date.
            startDate = zeroScoreListResult.cycleStartTime
            endDate = zeroScoreListResult.cycleEndTime
            zeroScoreType = 2

        })).httpRequest(
            next = {
                scoreDetailsList.clear()
                it?.let { scoreDetailsList.addAll(it) }
                next(it)
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
            },
            error = { onFinishLoad(false) },
            completed = {},
            cls = ScoreDetailsListTypeToken()
        )
    }

    /**
     * load page
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        // pageIndex and pageSize are not passed on, so every page load reruns the same two
        // requests.
        super.onPageLoader(pageIndex, pageSize)
        loadZeroScoreList {
            // The empty callback leaves the onFinishLoad(true) inside loadZeroScoreTotal as the
            // only success signal for a page load.
            loadZeroScoreTotal {

            }
        }
    }

    override fun isPage(): Boolean = true

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("buildingId"))
                this.buildingId = it.getString("buildingId")

            if (it.containsKey("organization_id"))
                this.organizationId = it.getString("organization_id")

            if (it.containsKey("userId"))
                this.userId = it.getString("userId")

            if (it.containsKey("roleId"))
                this.roleId = it.getString("roleId")
        }

        // This runs after the bundle is read, so an organization_id from the bundle wins, and the
        // fallback only fills an empty id for permission type "3".
        if (permissionType == "3" && StringUtls.isEmpty(organizationId)) {
            organizationId = personalInfoResult?.organizationId
        }
    }

    /**
     * Subclassing TypeToken keeps the generic list type at runtime, which lets the list responses
     * be deserialized as typed ArrayLists.
     */
    class ZeroScoreListTypeToken : TypeToken<ArrayList<ZeroScoreListResult>>()

    class ScoreDetailsListTypeToken : TypeToken<ArrayList<ScoreDetailsListResult>>()
}
