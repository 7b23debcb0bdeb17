/*
 * Serializable holder for token response fields, all nullable strings, which can pass itself to
 * the imported saveTokenInfo function.
 */
package com.renbevo.module_base_component.model.result

import com.renbevo.module_base_component.commom.constant.saveTokenInfo
import java.io.Serializable

/**
 * @describe:token返回值
 */
class TokenResult : Serializable {
    var access_token: String? = null
    var expires_in: String? = null
    var token_type: String? = null
    var refresh_token: String? = null
    var scope: String? = null
    var userId: String? = null
    var createAt: String? = null
    var expireAt: String? = null
    var jti: String? = null
    fun saveTokenInfo() {
        // The call takes one argument, so it resolves to the imported function rather than this
        // method.
        saveTokenInfo(this)
    }
}
