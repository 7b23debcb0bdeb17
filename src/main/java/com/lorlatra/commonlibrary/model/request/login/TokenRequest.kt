/*
 * Serializable wrapper pairing a nullable login type with a nullable nested LoginRequest.
 */
package com.lorlatra.commonlibrary.model.request.login

import java.io.Serializable

data class TokenRequest(
    var loginType:String?,
    var bAppLoginReq: LoginRequest?
): Serializable
