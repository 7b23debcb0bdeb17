/*
 * Fetches the newest app version from the server and tells the caller, through callbacks, whether
 * an update is available. A request first clears any earlier result. It posts the JSON-encoded app
 * version on the IO scheduler and hands the raw body to VersionUpdateObserver on the main thread.
 * The observer parses the "data" object into versionUpdateResult, builds versionInfo from it, then
 * compares versions. hasUpgradeUrl and versionInfo read this shared state, so they only mean
 * something after a response has been handled.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.request.version.VersionUpdateRequset
import com.lorlatra.commonlibrary.model.result.version.VersionInfo
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.model.result.update.VersionUpdateResult
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.ResourceSubscriber
import okhttp3.ResponseBody
import org.json.JSONObject

// Asks the server for the latest app version and tells the caller whether an update is available
class VersionUpdateManager(baseViewModel: CoreViewModel<*>) {
    var baseViewModel: CoreViewModel<*>
    var apiService: ApiService

    /**
     * Dialog data built from versionUpdateResult. It is reset to null when a request starts and
     * set again only after a response parses.
     */
    var versionInfo: VersionInfo? = null

    var versionUpdateResult: VersionUpdateResult? = null

    init {
        this.baseViewModel = baseViewModel
        apiService = ServiceFactory.createRetrofitService(ApiService::class.java)
    }

    // Builds the dialog data from the last server result
    private fun convertToVersionInfo(): VersionInfo? {
        // With no server result there is nothing to show, so null is returned rather than an empty
        // VersionInfo.
        versionUpdateResult ?: return null
        return VersionInfo().also { info ->
            info.content = StringUtls.getFitString(versionUpdateResult?.latestDescirption)
            // For latestVersion "2.3.0" the title becomes "V2.3.0".
            info.title = "V" + versionUpdateResult?.latestVersion
            // mustup is true only for the exact string "1"; "0", null or any other value gives a
            // non-forced update.
            info.mustup = versionUpdateResult?.forceUpgrade == "1"
            info.url = versionUpdateResult?.upgradeUrl
            info.viewStyle = 10012
        }
    }

    /**
     * True only when a server result exists and its upgradeUrl is non-empty. It is false before
     * any response and right after a new request clears the result.
     */
    fun hasUpgradeUrl(): Boolean {
        versionUpdateResult ?: return false
        versionUpdateResult?.also {
            if (StringUtls.isEmpty(it.upgradeUrl)) return false
        }
        return true
    }

    fun checkVersion(version: String, next: (result: Boolean, success: Boolean) -> Unit, error: () -> Unit) {
        // Shorthand that always passes true for isAliveShow.
        requestVersionUpdate(version, true, next, error)
    }

    fun requestVersionUpdate(version: String, isAliveShow: Boolean, next: (result: Boolean, success: Boolean) -> Unit, error: () -> Unit) = baseViewModel.run {
        val subscriber = VersionUpdateObserver(this, this@VersionUpdateManager, next, error)

        // Clearing both fields first keeps readers from seeing the previous response while this
        // request is in flight.
        versionUpdateResult = null
        versionInfo = null
        val request = VersionUpdateRequset()
        request.appVersion = version

        val dataString = GsonUtils().toJson(request)

        // The call runs on the IO scheduler and the observer's callbacks run on the main thread,
        // so next and error may touch the UI.
        apiService.checkVersionNoEncryption(dataString)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    private class VersionUpdateObserver(private val viewModel: CoreViewModel<*>, private val manager: VersionUpdateManager, private val next: (result: Boolean, success: Boolean) -> Unit, private val error: () -> Unit) : ResourceSubscriber<ResponseBody>() {
        override fun onNext(value: ResponseBody) {
            // The loading dialog is hidden as soon as any body arrives, before parsing, so it also
            // closes when parsing then fails.
            viewModel.hideLoadingDialog()
            try {
                val response = value.string()
                val objJson = JSONObject(response)
                // getJSONObject throws when "data" is missing or not an object, which lands in the
                // catch below and calls error instead of next.
                objJson.getJSONObject("data").apply {
                    LogUtil.e("BBB", "data $this")
                    manager.versionUpdateResult = GsonUtils().fromJson<VersionUpdateResult>(
                        toString(),
                        VersionUpdateResult::class.java
                    )
                    if (manager.versionUpdateResult != null) {
                        manager.versionInfo = manager.convertToVersionInfo()
                        // next is called only while the activity is still reachable, because its
                        // installed version is needed for the comparison. If the activity is gone,
                        // neither callback runs.
                        viewModel.activity?.get()?.apply {

                            manager.run {

                                versionUpdateResult?.run {
                                    var isUpdate = false
                                    if (latestVersion != null) {
                                        // A null latestVersion skips the comparison, so next gets
                                        // isUpdate false but success true.
                                        isUpdate = Utils.isCanUpdate(AppInfoUtil.getAppVersion(this@apply), latestVersion!!)
                                    }
                                    next(isUpdate, true)
                                }
                            }
                        }
                    } else {
                        next(false, true)
                    }
                }
            } catch (e: Exception) {
                error()
                LogUtil.e("BaseViewModel", e.toString() + "")
            }
        }

        /**
         * Transport and HTTP failures reach here. Parse failures in onNext also call error, so
         * callers handle both through one callback.
         */
        override fun onError(e: Throwable?) {
            error()
        }

        override fun onComplete() {
        }

    }
}
