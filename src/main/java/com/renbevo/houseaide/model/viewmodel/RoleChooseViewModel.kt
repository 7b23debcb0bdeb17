/*
 * Prepares the role-choice step of login. setBundle loads the login result and request passed in
 * the bundle. It also rebuilds roleList from roles saved as JSON in shared preferences and flags
 * whether those roles span more than one appId. replaceToken then asks the server for a token for
 * a chosen roleId and passes the LoginResult to the caller. setBundle must run before roleList or
 * multipleApps are read, since it is the only place here that fills them.
 */
package com.renbevo.houseaide.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.request.login.LoginRequest
import com.lorlatra.commonlibrary.model.result.login.LoginResult
import com.lorlatra.commonlibrary.model.result.login.RoleBean
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.renbevo.houseaide.model.result.ReplaceTokenRequest
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.json.GsonUtils

/**
 * @desc    选择角色
 */
class RoleChooseViewModel : ClibViewModel() {


    var token: String? = null
    var roleId: String? = null
    var loginResult: LoginResult? = null
    var loginRequest: LoginRequest? = null
    var multipleApps: Boolean = false

    //上报
    var fullReportTool = FullReportTool.getInstance()

    //当前选择的index
    var selectedIndex: Int = -1

    var commonViewModel = CommonViewModel(this)

    /**
     * 换取Token
     */
    fun replaceToken(roleId: String, next: (result: LoginResult?) -> Unit) {
        // The returned LoginResult, which may be null, goes only to next; the token and
        // loginResult fields are left unchanged.
        httpRequest(
            getApiStores().replaceToken(
                getRequest(
                    ReplaceTokenRequest(roleId)
                )
            ), {
                next(it)
            }, {

            }, {}, LoginResult::class.java
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            // A key that is absent leaves that field's earlier value as it was.
            if (containsKey("LoginResult")) {
                loginResult = getSerializable("LoginResult") as LoginResult
            }
            if (containsKey("LoginRequest")) {
                loginRequest = getSerializable("LoginRequest") as LoginRequest
            }
        }

        // Cleared first so that repeated setBundle calls don't add the saved roles twice.
        roleList.apply {
            clear()
        }

        // With no activity, roleList stays empty and roleId keeps its earlier value.
        activity?.get()?.let {
            roleId = SharedPreferenceUtil.getValue(it, "role_id", "")?.toString()
            LogUtil.e(
                "BBB",
                "SharedPreferenceUtil.getValue(it,\"test\",\"\")" + SharedPreferenceUtil.getValue(
                    it,
                    "test",
                    ""
                )
            )
            val roleText = SharedPreferenceUtil.getValue(it, "role_Info", "")?.toString()
            // This local shadows the loginResult field and holds the role list, not a login
            // result; a null parse adds nothing.
            val loginResult =
                GsonUtils().fromJson<ArrayList<RoleBean>>(
                    roleText,
                    object : TypeToken<ArrayList<RoleBean>>() {}.type
                )
            loginResult?.let {
                roleList.addAll(it)
            }
        }

        // 角色属于不同应用时标记
        multipleApps = false
        // With zero or one role the loop is skipped and multipleApps stays false.
        if (roleList.size > 1) {
            // multipleApps is reset above and only set to true here. With app ids A, A, B it
            // becomes true.
            roleList.let {
                val appId = it[0].appId
                it.forEachIndexed { _, roleDto ->
                    if (roleDto.appId != appId) {
                        multipleApps = true
                    }
                }
            }
        }
    }
}
