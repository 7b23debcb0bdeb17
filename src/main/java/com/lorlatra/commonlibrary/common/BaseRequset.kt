/*
 * Builds a common request base with a fixed appId and an attach JSON object describing the phone,
 * the Android release and the app version. User and role ids stored in shared preferences are
 * added to attach only when they are non-empty.
 */
package com.lorlatra.commonlibrary.common

import android.os.Build
import com.google.gson.JsonObject
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls

open class BaseRequset {

    var appId: String = "36";
    var attach: JsonObject

    init {

        attach = JsonObject()
        // A missing key falls back to "", and the check below then leaves that id out of attach.
        val userId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "user_id", "").toString()
        val roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        attach.addProperty("phoneModel",Build.BRAND+" "+Build.MODEL)
        // No separator is added, so release "13" gives "android13".
        attach.addProperty("systemInfo","android"+Build.VERSION.RELEASE)
        attach.addProperty("version",AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!))
        if (StringUtls.isNotEmpty(userId)){
            attach.addProperty("userId",userId)
        }
        if (StringUtls.isNotEmpty(roleId)){
            attach.addProperty("roleId",roleId)
        }
    }
}
