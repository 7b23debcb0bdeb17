/*
 * Looks up a key in the JSON text stored under "app_config" through SharedPreferenceUtil, and
 * returns the string "1" if the key is absent, its value is null or blank, or any step throws.
 */
package com.lorlatra.commonlibrary.model.constant

import com.alibaba.fastjson.JSON
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

/**
 * This is the key whose value getConfig reads from the stored config JSON.
 */
const val config_pullCheckInResultInterval = "pullCheckInResultInterval"

fun getConfig(key: String): String {
    return try {
        val value = SharedPreferenceUtil.getValue(BaseApplication.getInstance()?.baseContext, "app_config", "1").toString()
        val jsonObject = JSON.parseObject(value)
        if (jsonObject.containsKey(key)) {
            if (jsonObject.getString(key)!= null && jsonObject.getString(key).isNotBlank()) {
                jsonObject.getString(key)
            } else {
                "1"
            }
        } else {
            "1"
        }
    }catch (e: Exception){
        "1"
    }
}
