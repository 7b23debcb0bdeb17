/*
 * Fetches the logged-in user's personal details through a host view model and caches them in
 * personalInfo. getPersonInfo, also reached through loadPersonInfo, checks that the host is still
 * alive and a user is logged in, then calls the private fetch. The fetch builds the request
 * through the host and runs it with httpRequest. Errors go to a handler that does nothing, and
 * completion is a no-op. With no host or no user, the call returns silently without calling next.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.request.login.PersonalRequest
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import java.lang.ref.WeakReference

/**
 * 客保与客户ViewModel
 */
class CustomerViewModel(viewModel: CoreViewModel<*>) {

    var personalInfo: PersonalInfoResult? = null        // 个人信息

    var orgList: ArrayList<QryOrgResult>? = null        // 所在公司

    /**
     * Weak, so this helper does not keep the host alive; each call reads it again and stops if it
     * has been cleared.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>>

    var service: ApiService

    init {
        viewModelRef = WeakReference(viewModel)
        service = ServiceFactory.createRetrofitService(ApiService::class.java)
    }

    /**
     * 用户详细信息
     */
    private fun getPersonInfoNoBuildInfo(noHide: Boolean, next: (result: PersonalInfoResult?) -> Unit) {
        val viewModel = viewModelRef.get() ?: return
        if (loginUesr == null) return
        val user = loginUesr ?: return
        val request = viewModel.getRequest(PersonalRequest(user.userId))
        viewModel.httpRequest(
            service.getUserInfo(request),
            {
                next(it)
            },
            PersonInfoErrorIgnorer,
            PersonInfoCompleteNoOp,
            PersonalInfoResult::class.java,
            noHide
        )
    }

    fun loadPersonInfo(next: (result: PersonalInfoResult?) -> Unit) {
        getPersonInfo(false, next)
    }

    /**
     * 用户详细信息
     *
     * @param noHide 不显示loading
     */
    fun getPersonInfo(noHide: Boolean, next: (PersonalInfoResult?) -> Unit) {
        viewModelRef.get() ?: return
        if (loginUesr == null) return
        when {
            loginUesr != null -> {
                getPersonInfoNoBuildInfo(noHide) {
                    // Cached before next runs, so the callback can already read personalInfo.
                    personalInfo = it
                    next(it)
                }
            }
        }
    }

}
