/*
 * Keeps the login token as a TokenResult held in memory and mirrored as JSON under the
 * shared-preference key "X-Token". getTokenInfo loads storage into memory when memory is empty,
 * saveTokenInfo writes both, and cleanTokenInfo nulls memory and stores an empty string. The other
 * functions return new mutable maps of request parameters for the password and refresh-token
 * grants, and an authId body.
 */
package com.renbevo.module_base_component.commom.constant

import android.util.Log
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.model.result.TokenResult
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

/**获取token*/
fun getTokenResult(): TokenResult? {
    return tokenResult
}

/**保存token*/
fun setTokenResult(value: TokenResult?) {
    tokenResult = value
}

/**清空token信息*/
fun cleanTokenInfo() {
    Log.e("BBB", "cleanTokenInfo")
    setTokenResult(null)
    val context = BaseApplication.getInstance()
    if (context != null)
        SharedPreferenceUtil.setValue(context, "X-Token", "")
}

/**
 * Volatile makes a token set on one thread visible to readers on other threads.
 */
@Volatile
private var tokenResult: TokenResult? = null

@Synchronized
fun getTokenInfo(): TokenResult? {
    Log.e("BBB", "getTokenInfo")
    val context = BaseApplication.getInstance()
    // Storage is read only while memory is null. Without an application instance, the memory copy
    // is returned unchanged.
    if (context != null && getTokenResult() == null) {
        val userStr = SharedPreferenceUtil.getValue(context, "X-Token", "").toString()
        val gsonUtils =
            GsonUtils()
        setTokenResult(gsonUtils.fromJson(userStr, TokenResult::class.java))
    }
    return getTokenResult()
}

/**保存Token信息*/
fun saveTokenInfo(tokenInfo: TokenResult?) {
    Log.e("BBB", "saveTokenInfo  ")
    val context = BaseApplication.getInstance()
    // A null token is ignored rather than stored, so removal has to go through cleanTokenInfo. The
    // memory copy is updated together with storage, so getTokenInfo returns the saved token.
    if (context != null && tokenInfo != null) {
        val gsonUtils =
            GsonUtils()
        SharedPreferenceUtil.setValue(context, "X-Token", gsonUtils.toJson(tokenInfo))
        setTokenResult(tokenInfo)
    }
}

fun tokenMapParams(): MutableMap<String, String> {
    val map = HashMap<String, String>()
    map["grant_type"] = "password"
    map["client_id"] = "dt"
    return map
}

fun refreshTokenMapParams(refreshToken: String?): MutableMap<String, String> {
    val map = HashMap<String, String>()
    map["grant_type"] = "refresh_token"
    map["client_id"] = "dt"
    map["refresh_token"] = StringUtls.getFitString(refreshToken)
    return map
}

fun refreshTokenMapBoby(authId: String?): MutableMap<String, String> {
    val map = HashMap<String, String>()
    map["authId"] = StringUtls.getFitString(authId)
    return map
}
