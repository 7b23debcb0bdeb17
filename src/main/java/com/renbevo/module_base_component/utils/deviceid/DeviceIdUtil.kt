package com.renbevo.module_base_component.utils.deviceid

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import java.util.UUID

object DeviceIdUtil {
    private const val KEY_DEVICE_UUID = "device_uuid"

    /**
     * A new random id each call.
     */
    @JvmStatic
    fun getRandomUUID(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * The id of this installation: made once, then kept in the shared preferences.
     */
    @JvmStatic
    fun getUUID(): String {
        val context = BaseApplication.getInstance() ?: return getRandomUUID()
        val saved = SharedPreferenceUtil.getValue(context, KEY_DEVICE_UUID, "")?.toString()
        if (!saved.isNullOrEmpty()) return saved
        val id = getRandomUUID()
        SharedPreferenceUtil.setValue(context, KEY_DEVICE_UUID, id)
        return id
    }
}
