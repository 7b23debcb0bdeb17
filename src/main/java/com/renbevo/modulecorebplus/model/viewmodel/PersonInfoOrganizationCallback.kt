/*
 * This is the first step of a two-stage personal-info refresh. It stores the fetched
 * organizations, rebuilds the view model's company list from a building list that depends on the
 * user's role, and then requests the avatar status. PersonInfoCustomerCallback finishes the update
 * from there, so the completion callback runs only if getUserAvatarStatus invokes that handler.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.renbevo.modulecorebplus.model.result.QryOrgResult

/**
 * 人员信息更新 - 组织信息回调
 */
class PersonInfoOrganizationCallback(
    private val personalInfo: PersonalInfoResult?,
    private val viewModel: WorkBenchViewModel,
    private val isChuBuild: Boolean,
    private val callback: () -> Unit
) : Function1<ArrayList<QryOrgResult>?, Unit> {

    override fun invoke(data: ArrayList<QryOrgResult>?) {
        // Assigned even when data is null, which clears any earlier organizations.
        personalInfo?.organizationInfos = data
        // 角色 "1"、"2" 使用 buildingList，其余使用 buildingChuList
        when (viewModel.getUserRole()) {
            "1", "2" -> {
                personalInfo?.initBuild()
                // buildingList is read only after initBuild; if it is null, the company list keeps
                // its previous contents.
                personalInfo?.buildingList?.let {
                    viewModel.getCompanyList().clear()
                    viewModel.getCompanyList().addAll(it)
                }
            }
            else -> {
                // isChuBuild is used only in this branch, for roles other than "1" and "2".
                personalInfo?.initBuBuild(isChuBuild)
                personalInfo?.buildingChuList?.let {
                    viewModel.getCompanyList().clear()
                    viewModel.getCompanyList().addAll(it)
                }
            }
        }

        // 查询头像审核状态
        viewModel.getCommonViewModel().getUserAvatarStatus(
            PersonInfoCustomerCallback(viewModel, personalInfo, callback)
        )
    }
}
