/*
 * Keeps one RecommendExecuteRequest as shared filter state and builds network calls from it for
 * the left tab counts, the company-level org list and the data-list configuration. setBundle may
 * replace that request with the bundle's "executeData" entry, so it must run before loadFirst for
 * those filters to reach the calls. loadFirst sends the tab-count call and hands the same request
 * to the attached data fragment without waiting for the reply.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import android.os.Bundle

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.model.result.DataListRequest
import com.lorlatra.commonlibrary.model.result.PromoteExecuteOrgListResult
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ExecuteOrgListRequest
import com.renbevo.modulecoreestate.model.request.PromoteExecuteLeftCountRequest
import com.renbevo.modulecoreestate.model.request.RecommendExecuteRequest
import com.renbevo.modulecoreestate.ui.fragment.recommend.RecommendExecuteDataFragment

class RecommendExecuteViewModel : BaseObservableViewModel() {
    var recommendExecuteRequest: RecommendExecuteRequest = RecommendExecuteRequest()
    set(value) {field = value}
    var dataListRequest: DataListRequest? = null
    var dataFragment: RecommendExecuteDataFragment? = null
    var leftTabs: ArrayList<TabLeftInterface> = arrayListOf()

    var isBusinessUnit: Boolean = false
    init {
        // The user counts as a business unit only when the stored organizationLevel, which
        // defaults to 0, equals the 事业部 role type.
        isBusinessUnit = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "organizationLevel", 0) == TCRolePermissionType.事业部.type
    }

    private fun buildLeftCountReq(): PromoteExecuteLeftCountRequest {
        val req = PromoteExecuteLeftCountRequest()
        req.buildingId = recommendExecuteRequest.buildingId
        req.orgCompanyId = recommendExecuteRequest.orgCompanyId
        // Dates go through DateUtils.getStartTime and getEndTime here, while getOrgList copies
        // them unchanged.
        req.beginDate = DateUtils.getStartTime(recommendExecuteRequest.beginDate)
        req.endDate = DateUtils.getEndTime(recommendExecuteRequest.endDate)
        return req
    }


    /**
     * 获取列表数据配置
     */
    fun getDateList(next: () -> Unit) {
        httpRequest(getApiStores().getDataList(getRequest(BaseRequset())),
                {
                    // The configuration is stored before next runs, so next can read
                    // dataListRequest; on failure next never runs.
                    dataListRequest = it
                    next.invoke()
                }, {}, {}, DataListRequest::class.java)
    }

    fun getLeftTab(next: () -> Unit) {
        httpRequest(getApiStores().getPromoteExecuteLeftCount(getRequest(buildLeftCountReq())),
                {
                    it?.let {
                        //默认第一个
                        if (recommendExecuteRequest.contentType == null) {
                            recommendExecuteRequest.contentType = it[0].contentType
                        }
                        // Clearing first makes leftTabs match the latest reply instead of adding
                        // to it.
                        leftTabs.clear()
                        leftTabs.addAll(it)
                    }
                    // A null reply skips the tab update but still reaches next and the
                    // load-finished call.
                    next.invoke()
                    onFinshLoad()
                },
                {
                    onFinishLoad(false)
                },
                {},
                RecommendExecuteTabListToken(),
                isLoadingFirst()
        )
    }

    fun getOrgList(next: (ArrayList<PromoteExecuteOrgListResult>?) -> Unit) {
        val request = ExecuteOrgListRequest()
        request.endDate = recommendExecuteRequest.endDate
        request.beginDate = recommendExecuteRequest.beginDate
        request.orgId = recommendExecuteRequest.orgId
        // The company level is always requested, whatever isBusinessUnit holds.
        request.level = TCRolePermissionType.公司.type
        httpRequest(getApiStores().getRecommendOrgList(getRequest(request)),
                {
                    next.invoke(it)
                },
                {},
                {},
                PromoteExecuteOrgListToken(),
                isLoadingFirst())
    }
    override fun loadFirst() {
        super.loadFirst()
        getLeftTab {}
        // This runs right after the tab request is sent, not in its callback, so the fragment may
        // get the request before a default contentType is filled in.
        dataFragment?.applyRequest(recommendExecuteRequest, false)

    }

    override fun setBundle(data: Bundle?) {
        super.setBundle(data)
        if (data != null && data.containsKey("executeData")) {
            // The whole request object is replaced, so values set earlier on the old one are lost.
            recommendExecuteRequest = data.getSerializable("executeData") as RecommendExecuteRequest
        }
    }
}
