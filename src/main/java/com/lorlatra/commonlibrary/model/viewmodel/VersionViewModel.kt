/*
 * Asks the server for the latest app version and turns the reply into update state for a screen.
 * requestVersionUpdate clears old state and sends the current version through the retrofit
 * service, using the wrapped CoreViewModel's request helpers. It then stores the reply, builds a
 * VersionInfo from it with buildVersionInfo, and reports to next whether an update applies and
 * whether the call succeeded. hasUpgradeUrl reads the stored reply, so it reflects the last
 * completed request.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.net.api.CityFilterService
import com.lorlatra.commonlibrary.model.request.version.VersionUpdateRequset
import com.lorlatra.commonlibrary.model.result.version.VersionInfo
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.model.result.update.VersionUpdateResult
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class VersionViewModel(baseViewModel: CoreViewModel<*>) {

    var baseViewModel: CoreViewModel<*> = baseViewModel
    var apiService: CityFilterService = ServiceFactory.createRetrofitService(CityFilterService::class.java)
    /**
     * Last reply stored by requestVersionUpdate; hasUpgradeUrl and buildVersionInfo both read it.
     */
    var updateResult: VersionUpdateResult? = null
    var versionInfo: VersionInfo? = null

    fun hasUpgradeUrl(): Boolean {
        var result = updateResult
        // Needs both a stored reply and an upgradeUrl that StringUtls.isEmpty does not treat as
        // empty; with no reply the answer is false.
        if (result != null && !StringUtls.isEmpty(result.upgradeUrl)) {
            return true
        }
        return false
    }

    /**
     * Returns null when no reply is stored; otherwise it copies reply fields onto a new
     * VersionInfo.
     */
    private fun buildVersionInfo(): VersionInfo? {
        var result = updateResult
        return result?.let {
            val info = VersionInfo()
            // A missing latestDescirption leaves the description part of the content empty.
            info.content = "版本更新内容:\n" + (it.latestDescirption ?: "")
            info.title = it.latestVersion
            // Forced only when forceUpgrade is exactly "1"; "0", any other text or null gives
            // false.
            info.mustup = it.forceUpgrade == "1"
            info.url = it.upgradeUrl
            info.viewStyle = 10012
            info
        }
    }


    fun checkVersionUpdate(version: String, next: (isUpdate: Boolean, isSucc: Boolean) -> Unit) {
        // Same request as requestVersionUpdate, with the waiting dialog always shown.
        requestVersionUpdate(version, true, next)
    }


    /**
     * next receives (update available, call succeeded); the failure handler reports (false,
     * false), and showWaitingDialog is passed through to httpRequest.
     */
    fun requestVersionUpdate(version: String, showWaitingDialog: Boolean, next: (isUpdate: Boolean, isSucc: Boolean) -> Unit) {
        baseViewModel.apply {
            // Stale state is cleared before the call, so a failed request leaves nothing from an
            // earlier check.
            updateResult = null
            versionInfo = null
            this@VersionViewModel.apiService.versionUpdate(getRequest(VersionUpdateRequset().apply {
                appVersion = version
            })).httpRequest({
                if (it != null) {
                    updateResult = it
                    versionInfo = buildVersionInfo()
                    // The outcome is reported only while the activity reference still resolves,
                    // since the installed version is read from it.
                    activity?.get()?.let { act ->
                        this@VersionViewModel.updateResult?.let { it1 ->
                            when {
                                // Passes the installed and latest versions to Utils.isCanUpdate; a
                                // missing latestVersion counts as no update but still a successful
                                // call.
                                it1.latestVersion != null && Utils.isCanUpdate(AppInfoUtil.getAppVersion(act), it1.latestVersion!!) -> {
                                    next(true, true)
                                }
                                else -> {
                                    next(false, true)
                                }

                            }
                        }
                    }
                } else {
                    // A successful call with an empty body reports no update with success true.
                    next.invoke(false, true)
                }

            }, { next(false, false) }, {}, VersionUpdateResult::class.java, showWaitingDialog)
        }
    }
}
