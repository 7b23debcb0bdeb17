/*
 * Wraps Gson conversions so that failures return an empty string or null instead of throwing. A
 * new Gson instance is created on each call.
 */
package com.renbevo.module_base_component.utils.json

import com.google.gson.Gson
import com.renbevo.module_base_component.utils.LogUtil

import java.lang.reflect.Type

class GsonUtils {
    /**
     * 用于bean的对象转字符串
     */
    fun toJson(any: Any?): String {
        // Both a null input and a serialization failure give an empty string.
        if (any == null) return ""
        try {
            return Gson().toJson(any)
        }catch (e: Exception) {
            return ""
        }
    }

    /**
     * 用于字符串转bean对象  使用到修改成员变量的类名 不要随意改类名
     */
    fun <T> fromJson(json: String?, cls: Class<T>): T? {
        if (json == null) return null
        var any: T? = null
        try {
            // A parse failure prints the stack trace and leaves the result null.
            any = Gson().fromJson(json, cls)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return any
    }

    /**
     * 用于字符串转bean对象 使用到修改成员变量的类名 不要随意改类名
     */
    fun <T> fromJson(json: String?, typeOfT: Type): T? {
        if (json == null) return null

        try {
            // Takes a Type for generic targets such as lists; failures are logged under the tag
            // BBB and give null.
            return Gson().fromJson(json, typeOfT)
        } catch (e: Exception) {
            LogUtil.e("BBB", "error$e")
        }
        return null
    }

}
