/*
 * Backs the identity check. setBundle takes the phone number from the bundle, and verifyAuthCode
 * sends it to the server with the entered code, calling next when the response callback fires.
 */
package com.renbevo.houseaide.model.viewmodel

import android.os.Bundle
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.request.login.LoginRequest
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.VersionUpdateManager

/**
 * @desc    身份验证VM
 */
class VerifyIdViewModel : ClibViewModel() {

    //手机号码
    var phoneNumber: String? = null

    var commonViewModel = CommonViewModel(this)

    var loginType: String = "2"

    //是否同意隐私协议
    var agreeChecked: Boolean = true

    //升级协议
    var sharedViewModel = VersionUpdateManager(this)


    /**
     * 校验验证码
     */
    fun verifyAuthCode(code: String, next: () -> Unit) {
        // Only phoneNumber and code are filled in the LoginRequest; its other fields are empty
        // strings.
        httpRequest(
            getApiStores().getAuthCode(
                getRequest(
                    LoginRequest("", phoneNumber, code, "", "")
                )
            ),
            {
                // Any exception thrown by next is caught and dropped, so the caller sees no error.
                try {
                    next()
                } catch (e: Exception) {
                }
            }, {}, {}, String::class.java
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("phoneNumber")) {
                phoneNumber = getString("phoneNumber")
            }
        }
    }
}
