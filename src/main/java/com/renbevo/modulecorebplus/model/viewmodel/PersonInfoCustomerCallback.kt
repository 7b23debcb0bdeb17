/*
 * Handles the avatar audit status result by copying it and the captured personal info onto the
 * view model's user info. It then rebuilds the division list and the expertise tags before calling
 * the completion callback, which runs only after every field is set.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.UserInfoTagResult

/**
 * 人员信息更新 - 头像审核状态回调
 */
class PersonInfoCustomerCallback(
    private val viewModel: WorkBenchViewModel,
    private val personalInfo: PersonalInfoResult?,
    private val callback: () -> Unit
) : Function1<String?, Unit> {

    override fun invoke(iconAuditStauts: String?) {
        viewModel.getUserInfo().customerInfo = personalInfo
        viewModel.getUserInfo().iconAuditStauts = iconAuditStauts
        // The process tag comes from the same status string, even when that string is null.
        viewModel.setProcessTag(iconAuditStauts)
        // 设置组织信息
        viewModel.getDivisionList().clear()
        // The list is cleared first, so a null personalInfo or null organizationInfos leaves it
        // empty rather than stale.
        personalInfo?.organizationInfos?.let { viewModel.getDivisionList().addAll(it) }
        // 设置标签
        personalInfo?.let { person ->
            viewModel.getUserInfo().tags = person.expertiseFields?.map {
                // When expertiseFields is null, tags become an empty list; when personalInfo
                // itself is null, tags keep their old value.
                UserInfoTagResult(StringUtls.getFitString(it.paraValue))
            }?.let { ArrayList(it) } ?: ArrayList()
        }

        callback()
    }
}
