/*
 * Holds the filter state for a recommend-execution data screen and runs its network loads.
 * setBundle fills the shared request with the organization scope and level from the personal info.
 * loadFirst then fetches the left tab counts and passes the result of Utils.depCopy(request) to
 * the fragment. getLeftTab and getOrgList each send their own request object, built from the
 * shared one. The fragment field must be set before loadFirst, or applyRequest is skipped.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.model.result.DataListRequestItem
import com.lorlatra.commonlibrary.model.result.PromoteExecuteOrgListResult
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ExecuteOrgListRequest
import com.renbevo.modulecoreestate.model.request.RecommendExecuteRequest
import com.renbevo.modulecoreestate.model.result.record.RecommendExecuteTabResult
import com.renbevo.modulecoreestate.ui.fragment.recommend.RecommendExecuteDataFragment

class ManagerRecommendExecuteViewModel : BaseObservableViewModel(){

    var fragment: RecommendExecuteDataFragment? = null
    var organizationLevel: Int? = null// 当前组织级别
    var request: RecommendExecuteRequest = RecommendExecuteRequest()// 请求参数
    var tabs: ArrayList<TabLeftInterface> = ArrayList()// tabs
    var dataList: ArrayList<DataListRequestItem>? = null

    init {
        // The default date range is the first two entries of DateUtils.getWeekdays(), which is
        // called once for each entry.
        request.beginDate = DateUtils.getWeekdays()[0]
        request.endDate = DateUtils.getWeekdays()[1]
    }

    fun getDateList(next: () -> Unit) {
        httpRequest(
                getApiStores().getDataList(getRequest(BaseRequset())),
                {
                    // Stored before next() runs, so the callback can read dataList; a failed
                    // request leaves it unchanged and never calls next.
                    dataList = it
                    next()
                },
                {},
                {},
                object : TypeToken<ArrayList<DataListRequestItem>>() {},
                isLoadingFirst()
        )
    }

    fun getLeftTab(next: () -> Unit) {
        // This local shadows the field, so the callback below must use the this@ qualification to
        // reach the shared request. The start and end time conversions change the object from
        // depCopy, not the field's dates.
        val request = Utils.depCopy(request)
        request?.beginDate = DateUtils.getStartTime(request?.beginDate)
        request?.endDate = DateUtils.getEndTime(request?.endDate)
        // The !! throws if Utils.depCopy returned null.
        httpRequest(
                getApiStores().getPromoteExecuteLeftCount(getRequest(request!!)),
                {
                    // A null body keeps the existing tabs, but next() and onFinshLoad() still run.
                    if (it != null) {
                        // default to the first tab's content type when none is selected yet
                        if (this@ManagerRecommendExecuteViewModel.request.contentType == null && it.isNotEmpty()) {
                            this@ManagerRecommendExecuteViewModel.request.contentType = it[0].contentType
                        }
                        // Clearing and refilling keeps the same list instance, so holders of tabs
                        // see the new entries.
                        tabs.clear()
                        tabs.addAll(it)
                    }
                    next()
                    onFinshLoad()
                },
                {
                    // On failure only onFinishLoad(false) runs, and next is not called.
                    onFinishLoad(false)
                },
                {
                },
                object : TypeToken<ArrayList<RecommendExecuteTabResult>>() {},
                isLoadingFirst()
        )
    }


    fun getOrgList(next: (data: ArrayList<PromoteExecuteOrgListResult>?) -> Unit) {
        httpRequest(
                getApiStores().getRecommendOrgList(getRequest(ExecuteOrgListRequest().apply {
                    endDate = this@ManagerRecommendExecuteViewModel.request.endDate
                    beginDate = this@ManagerRecommendExecuteViewModel.request.beginDate
                    orgId = this@ManagerRecommendExecuteViewModel.request.orgId
                    level = this@ManagerRecommendExecuteViewModel.request.level
                })),
                { next(it) },
                {},
                {},
                object : TypeToken<ArrayList<PromoteExecuteOrgListResult>>() {},
                isLoadingFirst()
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            // orgId is set for every permission type.
            request.orgId = it?.organizationId
            // Under permission "3" the organization level chooses which one of the four scope ids
            // gets organizationId. A level matching none of them sets none, but it still becomes
            // request.level.
            if (permissionType == "3") {
                organizationLevel = it?.organizationLevel?.toInt()
                when (organizationLevel) {
                    TCRolePermissionType.公司.type -> request.orgCompanyId = it?.organizationId
                    TCRolePermissionType.事业部.type -> request.orgDivisionId = it?.organizationId
                    TCRolePermissionType.事业处.type -> request.orgOfficeId = it?.organizationId
                    TCRolePermissionType.案场.type -> request.buildingId = it?.organizationId
                }
                request.level = it?.organizationLevel?.toInt()
            } else {
                // Any other permission is limited to the user's building at the 案场 level.
                request.buildingId = it?.buildingId
                request.level = TCRolePermissionType.案场.type
            }
        }
    }

    override fun loadFirst() {
        super.loadFirst()
        getLeftTab { }
        // The flag is true only when orgName is set and is not "全部", and commpanyName is also set.
        fragment?.applyRequest(Utils.depCopy(request), (request.orgName != null && request.orgName != "全部" && request.commpanyName != null))
    }

}
