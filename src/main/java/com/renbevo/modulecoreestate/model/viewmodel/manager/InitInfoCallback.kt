/*
 * Invoked with a personal-info result, it copies building, user and organization fields onto
 * ManagerBaPingArtifactViewModel. A non-null buildingIdArg given at construction wins over the
 * result's buildingId.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult

/**
 * 获取个人信息成功设置userId
 */
private class InitInfoCallback(
    private val buildingIdArg: String?,
    private val viewModel: ManagerBaPingArtifactViewModel
) : (PersonalInfoResult?) -> Unit {
    override fun invoke(result: PersonalInfoResult?) {
        if (buildingIdArg != null) {
            viewModel.buildingId = buildingIdArg
        } else {
            viewModel.buildingId = result?.buildingId
        }
        // A null result gives an empty userId, while companyId and orgName become null.
        viewModel.userId = result?.userId ?: ""
        viewModel.companyId = result?.organizationId
        viewModel.orgName = result?.organizationName
    }
}
