/*
 * Keeps the logged-in session. The login user is held in memory and saved as JSON under
 * "user_info". Personal info is held only in memory, the chosen role is saved under five
 * preference keys, and the current end is a plain in-memory flag. saveUserInfo writes the user,
 * getLoginUesr reloads it when the memory copy is empty, and exitUser clears all of it. Functions
 * that need BaseApplication quietly do nothing when it returns null.
 */
package com.lorlatra.commonlibrary.model.constant

import android.app.Activity
import android.content.Context
import com.lorlatra.commonlibrary.model.result.login.CustomerInfoResult
import com.lorlatra.commonlibrary.model.result.login.LoginResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.viewmodel.CustomerViewModel
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.constant.cleanTokenInfo
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

/**
 * 登录用户：saveUserInfo 写入 "user_info"，内存里留一份。
 */
@Volatile
private var loginUserCache: CustomerInfoResult? = null

/** 保存登录返回的用户信息，并写入 user_id、organizationLevel、permission_type */
fun saveUserInfo(loginResult: LoginResult?) {
    // Either early return leaves the previous user in memory and in preferences, so a null result
    // never clears an older login.
    val context = BaseApplication.getInstance() ?: return
    val userInfo = loginResult?.userInfo ?: return
    loginUserCache = userInfo
    SharedPreferenceUtil.setValue(context, "user_info", GsonUtils().toJson(userInfo))
    SharedPreferenceUtil.setValue(context, "user_id", StringUtls.getFitString(userInfo.userId))
    // organizationLevel comes from loginResult, not userInfo, and is stored as an Int.
    SharedPreferenceUtil.setValue(context, "organizationLevel", StringUtls.stringToInt(loginResult.organizationLevel))
    SharedPreferenceUtil.setValue(context, "permission_type", StringUtls.getFitString(userInfo.permissionType))
}

/** 当前登录用户，未登录为 null */
fun getLoginUesr(): CustomerInfoResult? {
    val context = BaseApplication.getInstance()
    // Reloads only when the memory copy is null. The empty string that exitUser writes keeps it
    // null, so isLogin then returns false.
    if (loginUserCache == null && context != null) {
        val userStr = SharedPreferenceUtil.getValue(context, "user_info", "").toString()
        if (userStr.isNotEmpty()) {
            loginUserCache = GsonUtils().fromJson(userStr, CustomerInfoResult::class.java)
        }
    }
    return loginUserCache
}

/**
 * The getter would compile to getLoginUesr(), which clashes with the function above, so it gets
 * its own JVM name.
 */
val loginUesr: CustomerInfoResult?
    @JvmName("loginUesrValue")
    get() = getLoginUesr()

/** 有 token 且有用户信息即为已登录 */
fun isLogin(context: Context?): Boolean {
    // A null context gives false. Otherwise both a token and a user are required.
    if (context == null) return false
    return getTokenInfo()?.access_token != null && getLoginUesr() != null
}

/** 当前端的权限区分值（见 getPermissionType） */
val permissionType: String
    @JvmName("permissionTypeValue")
    get() = getPermissionType()

/**
 * 个人详细信息：第一次由接口取得，之后用内存里的一份，setPersonalInfoResult(null) 后重新获取。
 */
@Volatile
private var personalInfoCache: PersonalInfoResult? = null

fun getPersonalInfoResult(): PersonalInfoResult? = personalInfoCache

fun setPersonalInfoResult(value: PersonalInfoResult?) {
    personalInfoCache = value
}

/**
 * This property, getPersonalInfoResult and setPersonalInfoResult all read and write the same
 * personalInfoCache.
 */
var personalInfoResult: PersonalInfoResult?
    @JvmName("personalInfoResultValue")
    get() = personalInfoCache
    /**
     * Without this name, the setter would compile to setPersonalInfoResult(PersonalInfoResult) and
     * clash with the function above.
     */
    @JvmName("personalInfoResultValue")
    set(value) {
        personalInfoCache = value
    }

fun clearPersonallnfo() {
    setPersonalInfoResult(null)
}

/**
 * 取个人信息：已有则直接回调，否则通过 viewModel 请求（不显示 loading）后缓存再回调。
 * 未登录时不回调。
 */
fun getPersonalInfo(viewModel: CoreViewModel<*>, next: (PersonalInfoResult?) -> Unit) {
    val cached = getPersonalInfoResult()
    if (cached != null) {
        next(cached)
        return
    }
    // Whatever comes back, null included, is stored and passed on. A null answer leaves the cache
    // empty, so the next call requests again, and two calls made before the first answer arrives
    // both send a request.
    CustomerViewModel(viewModel).getPersonInfo(true) {
        setPersonalInfoResult(it)
        next(it)
    }
}

/**
 * The extension has the same JVM signature as getPersonalInfo(CoreViewModel, callback) above, so
 * it is renamed.
 */
@JvmName("getPersonalInfoOf")
fun CoreViewModel<*>.getPersonalInfo(next: (PersonalInfoResult?) -> Unit) {
    getPersonalInfo(this, next)
}

/**
 * 保存选中的角色
 */
fun saveRoleId(roleId: String?, roleName: String?, roleType: String?, authId: String?, appId: String?) {
    val context = BaseApplication.getInstance() ?: return
    SharedPreferenceUtil.setValue(context, "role_id", StringUtls.getFitString(roleId))
    SharedPreferenceUtil.setValue(context, "role_name", StringUtls.getFitString(roleName))
    SharedPreferenceUtil.setValue(context, "role_type", StringUtls.getFitString(roleType))
    SharedPreferenceUtil.setValue(context, "role_auth_id", StringUtls.getFitString(authId))
    SharedPreferenceUtil.setValue(context, "d_appid", StringUtls.getFitString(appId))
}

fun clearRoleId() {
    // Clearing writes empty strings into the five keys instead of removing them.
    saveRoleId("", "", "", "", "")
}

/**
 * 页面所在的端：1 为 DT 端（默认），其它为 B+ 端。
 */
private var currentRole = 1

fun setRole(role: Int?) {
    // A null role falls back to 1.
    currentRole = role ?: 1
}

/** DT 端执行 ifTrue，B+ 端执行 ifFalse */
fun getRole(ifTrue: () -> Unit, ifFalse: () -> Unit) {
    // Any value other than 1, e.g. 0 or 2, runs ifFalse.
    if (currentRole == 1) ifTrue() else ifFalse()
}

/**
 * 退出登录：清除 token、用户、个人信息与角色，打开登录页；isFinish 为 true 时关闭当前页。
 */
fun exitUser(isFinish: Boolean, activity: Activity?) {
    cleanTokenInfo()
    loginUserCache = null
    BaseApplication.getInstance()?.let {
        SharedPreferenceUtil.setValue(it, "user_info", "")
        SharedPreferenceUtil.setValue(it, "user_id", "")
        SharedPreferenceUtil.setValue(it, "permission_type", "")
    }
    clearPersonallnfo()
    clearRoleId()
    RoutePaths.openLogin()
    if (isFinish) activity?.finish()
}

fun exitUser(activity: Activity?) {
    // Opens the login page without finishing the activity.
    exitUser(false, activity)
}
