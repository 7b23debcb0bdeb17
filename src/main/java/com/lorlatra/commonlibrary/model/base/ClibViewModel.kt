/*
 * Wraps the login-related network calls (OAuth info, roles by phone, token, SMS code) in one view
 * model over ApiService. Each call builds a body with getRequest and hands it to httpRequest along
 * with success and failure callbacks, an empty third callback and the class to parse into. The
 * OAuth and token calls read the failure message as JSON, show its msg and pass its data to the
 * caller. getRools fills the shared roleList and also saves it to SharedPreferences.
 */
package com.lorlatra.commonlibrary.model.base

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.request.login.LoginRequest
import com.lorlatra.commonlibrary.model.request.login.OauthInfoRequest
import com.lorlatra.commonlibrary.model.request.login.PostCodeRequest
import com.lorlatra.commonlibrary.model.request.login.TokenRequest
import com.lorlatra.commonlibrary.model.result.login.LoginResult
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.lorlatra.commonlibrary.model.result.login.RoolsResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.model.result.TokenResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.json.GsonUtils
import org.json.JSONObject

/**
 * Description ：  baseViewModel
 */
open class ClibViewModel : CoreViewModel<ApiService>() {
    /**
     * Only getRools fills this list: it is cleared on each successful response and then holds only
     * entries whose loginApp is "1".
     */
    val roleList = ArrayList<RoleBean>()

    var result: LoginResult? = null

    override fun createApiStores(): ApiService {
        return createApiStores(ApiService::class.java)
    }

    fun getOauthInfo(oauthInfoRequest: OauthInfoRequest, next: (LoginResult?) -> Unit, error: (String) -> Unit) {
        httpRequest(apiStores.getOauthInfo(getRequest(oauthInfoRequest)), {
            next(it)
            LogUtil.w("123", "it = $it")
        }, {
            // msg is shown as a toast and data goes to error; if the message is not valid JSON,
            // the raw message is toasted and error is not called.
            try {
                val jsonObject = JSONObject(it?.message)
                this.toast(jsonObject.optString("msg"))
                error(jsonObject.optString("data"))
                LogUtil.e("BBB", "error" + it?.message)
            } catch (e: Exception) {
                this.toast(it?.message.toString())
            }
        }, {

        }, LoginResult::class.java, filter = NormalHttpUserCodeFilter(arrayOf(40006, 40101, 40102)))
    }

    /**
     * 获取角色
     */
    fun getRools(phone: String, next: () -> Unit) {
        // The body is a fastjson object whose only key is searchKey, set to the phone.
        val jsonObject = com.alibaba.fastjson.JSONObject()
        jsonObject.put("searchKey", phone)
        LogUtil.e("BBB", "json  $jsonObject")
        httpRequest(apiStores.getRolesByPhone(getRequest(jsonObject)), {
            roleList.clear()
            it?.list?.forEach { item ->
                if (item.loginApp == "1") {
                    roleList.add(item)
                }
            }

            // An empty filtered list shows a no-permission toast and leaves the stored role_Info
            // unchanged.
            if (roleList.isEmpty()) {
                this.toast("没有权限，请联系管理员")
            } else {
                // The weak activity reference must still be alive here; if it is null, this throws
                // before next runs.
                SharedPreferenceUtil.setValue(activity?.get()!!, "role_Info", GsonUtils().toJson(roleList))
            }

            // next runs only on success, because the failure callback is empty.
            next()
        }, {
        }, {

        }, RoolsResult::class.java)
    }

    fun getToken(request: LoginRequest?, map: Map<String, String>, next: (TokenResult?) -> Unit, error: (String) -> Unit) {
        // The login request is wrapped with a fixed first argument of "1", and map is passed to
        // getOauthToken separately.
        val tokenRequest = TokenRequest("1", request)
        httpRequest(apiStores.getOauthToken(map, getRequest(tokenRequest)), {
            LogUtil.w("fff", "it = $it")
            next(it)
        }, {
            try {
                val jsonObject = JSONObject(it?.message)
                this.toast(jsonObject.optString("msg"))
                error(jsonObject.optString("data"))

                LogUtil.e("BBB", "error" + it?.message)
            } catch (e: Exception) {
                this.toast(it?.message.toString())
            }
        }, {

        }, TokenResult::class.java, filter = NormalHttpUserCodeFilter(arrayOf(40006, 40101, 40102)))
    }

    /**
     * Any success calls next(true) and any failure calls next(false); the parsed LoginResult is
     * not used.
     */
    fun postCode(phone: String, s: String?, next: (Boolean) -> Unit) {
        httpRequest(apiStores.sendMessage(getRequest(PostCodeRequest(phone, s))), {
            next(true)
        }, { next(false) }, { }, LoginResult::class.java)
    }
}
