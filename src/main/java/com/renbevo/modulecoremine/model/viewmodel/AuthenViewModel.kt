/*
 * Verifies a code for a phone number. setBundle may fill phone from the "user_phone" key, sendCode
 * passes that number to postCode, and authCode sends the number and the entered code through
 * getAuthCode, running next in the first callback.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.os.Bundle
import android.util.Log
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.request.login.LoginRequest

class AuthenViewModel : ClibViewModel() {
    var phone: String? = null

    fun authCode(code: String, next: () -> Unit) {

        httpRequest(
            apiStores.getAuthCode(
                getRequest(LoginRequest("", phone, code, "", ""))
            ),
            {
                try {
                    // If the callback throws, the exception is logged and not rethrown.
                    next()
                } catch (e: Exception) {
                    Log.e("AuthenViewModel", "authCode next failed", e)
                }
            },
            { },
            { },
            String::class.java
        )
    }

    fun sendCode(next: (Boolean) -> Unit) {
        // A null or blank phone skips the request, so next is not called.
        phone?.trim()?.takeUnless { it.isEmpty() }?.let {
            postCode(it, "2") {
                next(it)
            }
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("user_phone")) {
                phone = it.getString("user_phone", "")
            }
        }
    }
}
