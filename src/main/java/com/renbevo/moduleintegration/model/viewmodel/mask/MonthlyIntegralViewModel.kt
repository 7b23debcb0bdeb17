/*
 * Paged score-details list: onPageLoader requests the month's entries for the stored user, role,
 * organization and date, replaces scoreList with the response and reports the outcome through
 * onFinishLoad. setBundle fills the ids before loading and, when permissionType is "3" and no
 * organization was passed, falls back to the current user's organization from personalInfoResult.
 * setBundle never sets date, so it has to be assigned directly before a load.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.request.MaskDetailsListRequest
import com.lorlatra.commonlibrary.model.result.mask.ScoreDetailsListResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

/**
 *蒙层月合计分
 */
class MonthlyIntegralViewModel : IntegrationViewModel() {
    var date: String? = null//日期
    var buildingId: String? = null//楼盘
    var userId: String? = null//人员id
    var roleId: String? = null//角色id
    var organizationId: String? = null//组织id

    var scoreList = arrayListOf<ScoreDetailsListResult>()//月合计分列表

    /**
     * pageIndex and pageSize go only to super and are not put into MaskDetailsListRequest here, so
     * each page call sends the same request.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadScoreList {
        }
    }


    private fun loadScoreList(b: () -> Unit) {
        apiStores.scoreList(
            getRequest(
                MaskDetailsListRequest().apply {
                    userId = this@MonthlyIntegralViewModel.userId
                    roleId = this@MonthlyIntegralViewModel.roleId
                    date = this@MonthlyIntegralViewModel.date
                    orgId = this@MonthlyIntegralViewModel.organizationId
                    // A null or empty buildingId is left off the request instead of being sent.
                    if (StringUtls.isNotEmpty(this@MonthlyIntegralViewModel.buildingId)) {
                        buildingId = this@MonthlyIntegralViewModel.buildingId
                    }
                }
            )
        ).httpRequest(
            {
                // The list is replaced, not appended to; a null response leaves it empty. On
                // failure only onFinishLoad(false) runs and scoreList keeps its previous entries.
                scoreList.clear()
                it?.run {
                    scoreList.addAll(it)
                }
                // The callback runs before onFinishLoad(true); onPageLoader passes an empty one.
                b.invoke()
                onFinishLoad(true)
            },
            { onFinishLoad(false) },
            {},
            ScoreListTypeToken()
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            if (containsKey("buildingId")) {
                buildingId = getString("buildingId")
            }
            if (containsKey("organization_id")) {
                organizationId = getString("organization_id")
            }
            if (containsKey("userId")) {
                userId = getString("userId")
            }
            if (containsKey("roleId")) {
                roleId = getString("roleId")
            }
        }
        // Runs after the bundle is read, so an organization passed in the bundle always wins over
        // the fallback.
        if (permissionType == "3" && StringUtls.isEmpty(organizationId)) {//权限类型为3且未传组织时，取当前用户的组织
            organizationId = personalInfoResult?.organizationId
        }
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<ScoreDetailsListResult> type at runtime so
     * Gson can parse the list body.
     */
    class ScoreListTypeToken : TypeToken<ArrayList<ScoreDetailsListResult>>()

    override fun isPage(): Boolean =true
}
