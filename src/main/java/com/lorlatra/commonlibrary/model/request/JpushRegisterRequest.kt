/*
 * Request body for push registration, with preset vendor, app, name and platform values and
 * nullable IDs that start null.
 */
package com.lorlatra.commonlibrary.model.request

class JpushRegisterRequest {
    var vendorId: String = "113"

    var appId: String = "30002"

    /**
     * 极光注册ID
     */
    var registerId: String? = null

    var userId: String? = null

    var appName: String = "B_App_Android"

    var appVersion: String = ""

    var deviceId: String? = null

    /**
     * 平台, 默认值: Android
     */
    var platform: String = "Android"


    fun isEmpty(): Boolean {
        // True if any one of the three IDs is null or empty; appVersion and the preset fields are
        // not checked.
        return registerId.isNullOrEmpty() || deviceId.isNullOrEmpty() || userId.isNullOrEmpty()
    }
}
