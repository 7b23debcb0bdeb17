/*
 * Backs the login screen. fetchAppConfig saves two server config values into shared preferences.
 * requestImgCode fetches an image code, caches it in imageCodeResult and hands it to the caller.
 * Both go through the inherited httpRequest, so results arrive through callbacks rather than
 * return values.
 */
package com.renbevo.houseaide.model.viewmodel

import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.VersionUpdateManager
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.renbevo.houseaide.model.request.GetImageCodeRequest
import com.renbevo.houseaide.model.result.AppConfigResult
import com.renbevo.houseaide.model.result.GetImageCodeResult
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

/**
 * @desc    登录页面VM
 */
class LoginViewModel : ClibViewModel() {

    //登录图形码
    var imageCodeResult: GetImageCodeResult? = null

    //上报
    var fullReportTool = FullReportTool()

    var commonViewModel = CommonViewModel(this)

    var loginType: String = "2"

    //是否同意隐私协议
    var isAgreeChecked: Boolean = true

    //升级协议
    var sharedViewModel = VersionUpdateManager(this)

    /**
     * 获取后台App配置信息
     */
    fun fetchAppConfig() {
        // Only the first callback does work; the other two are empty, so nothing is stored unless
        // that first one runs.
        httpRequest(
            getApiStores().appConfig(""),
            { result ->
                result?.let {
                    // A null result skips both writes and leaves any values stored earlier in
                    // place.
                    SharedPreferenceUtil.setValue(
                        activity!!.get(),
                        "app_config",
                        it.pullCheckInResultInterval
                    )
                    SharedPreferenceUtil.setValue(
                        activity!!.get(),
                        "app_market_host",
                        it.appletHost
                    )
                }
            },
            {

            }, {}, AppConfigResult::class.java
        )
    }


    /**
     * 请求验证码图片
     */
    fun requestImgCode(next: (result: GetImageCodeResult?) -> Unit) {
        httpRequest(
            getApiStores().getImgCode(getRequest(GetImageCodeRequest())),
            {
                // Cached before next runs, so the callback can also read the result from
                // imageCodeResult.
                imageCodeResult = it
                next(it)
            }, {
            }, {}, GetImageCodeResult::class.java
        )
    }
}
