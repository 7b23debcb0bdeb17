/*
 * Turns response text shaped as code, msg and data into typed results or error callbacks, and
 * builds request bodies through AESUtil. Each resultToBean variant reads the body with org.json
 * and treats code 200 as success, handing data to the shared gsonUtils. Any other code goes to
 * errorInfo first; if it declines, the method reports the error itself. userCode never marks a
 * code as user-handled here.
 */
package com.renbevo.module_base_component.commom.base

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.commom.pinterface.BaseHttpFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.utils.password.AESUtil
import org.json.JSONObject

/**
 * 请求筛选
 */
class NormalHttpFilter : BaseHttpFilter {

    /**
     * One parser shared by every decode call. It is public, so assigning it before a call replaces
     * the instance createGsonUtils would build.
     */
    var gsonUtils: GsonUtils? = null

    private fun createGsonUtils(): GsonUtils {
        if (gsonUtils == null) {
            gsonUtils = GsonUtils()
        }
        return gsonUtils!!
    }

    /**
     * Calls errorNext and returns true only when code is not 200 and msg passes
     * StringUtls.isNotEmpty. False tells the caller to report the error itself. Example: code 500
     * with msg "timeout" gives errorNext("timeout", 500, extra) and true; code 500 with msg ""
     * gives false.
     */
    fun errorInfo(
        it: Any,
        errorNext: (String?, Int?, String?) -> Unit,
        tipName: String,
        code: Int?,
        msg: String?,
        extra: String?
    ): Boolean {
        LogUtil.w("123", tipName + "_error = " + it)
        if (code != 200 && StringUtls.isNotEmpty(msg)) {
            errorNext(getErrorInfo("中台", msg), code, extra)
            return true
        }
        return false
    }

    /**
     * Returns null for a null or empty msg and msg unchanged otherwise; msgType has no effect on
     * the result.
     */
    fun getErrorInfo(msgType: String, msg: String?): String? {
        return if (msg == null || msg.isEmpty()) {
            null
        } else {
            "$msg"
        }
    }

    override fun userCode(code: Int?): Boolean {
        return false
    }

    /**
     * Serialisation and optional encryption are left to AESUtil; the finished body is logged
     * before it is returned.
     */
    override fun getRequest(request: Any, isEncrypt: Boolean): String {
        val body = AESUtil.getRequestString(request, isEncrypt)
        LogUtil.w("123", "NormalHttpFilter.param = $body")
        return body
    }

    /**
     * With complex map key serialisation, Gson writes maps with object keys as arrays of key and
     * value pairs instead of using each key's toString.
     */
    fun linkMaptoString(t: Any): String {
        val gson = GsonBuilder().enableComplexMapKeySerialization().create()
        return gson.toJson(t)
    }


    override fun <T> resultToBean(
        b: String,
        cls: Class<T>,
        resultNext: (T?) -> Unit,
        errorNext: (String?, Int?, String?) -> Unit
    ) {
        // A body that is not a JSON object makes this constructor throw JSONException, and then
        // neither callback runs.
        val resultIt = JSONObject(b)
        // A missing code becomes -1, which sends the response down the error path.
        val code = if (resultIt.has("code")) {
            resultIt.getInt("code")
        } else {
            -1
        }
        val msg: String = if (resultIt.has("msg")) {
            resultIt.getString("msg")
        } else {
            ""
        }
        val passJson: String = if (resultIt.has("data")) {
            resultIt.getString("data")
        } else {
            ""
        }
        if (code == 200) {
            // A String target gets the raw data text without Gson parsing; a JSON null gets null.
            if (cls.name == String::class.java.name || cls.name == String::class.java.name) {
                resultNext((if (resultIt.has("data") && resultIt.isNull("data")) null else passJson) as T)
            } else {
                resultNext(createGsonUtils().fromJson(passJson, cls))
            }
        } else {
            // This runs when msg is empty, so getErrorInfo yields null. For example, {"code":500}
            // reaches errorNext as (null, 500, "{\"code\":500}").
            if (!errorInfo(b, errorNext, cls.name, code, msg, resultIt.toString())) {
                errorNext(getErrorInfo("服务端", msg), code, resultIt.toString())
            }
        }
    }

    /**
     * Decodes like the Class-based resultToBean and hands tag back unchanged with the result. Its
     * fallback passes msg itself, so an empty msg arrives as "" rather than null.
     */
    override fun <T> resultToBeanTag(
        b: String,
        cls: Class<T>,
        resultNext: (T?, Any) -> Unit,
        tag: Any,
        errorNext: (String?, Int?, String?) -> Unit
    ) {
        val resultIt = JSONObject(b)
        val code = if (resultIt.has("code")) {
            resultIt.getInt("code")
        } else {
            -1
        }
        val msg: String = if (resultIt.has("msg")) {
            resultIt.getString("msg")
        } else {
            ""
        }
        val passJson: String = if (resultIt.has("data")) {
            resultIt.getString("data")
        } else {
            ""
        }
        if (code == 200) {
            if (cls.name == String::class.java.name || cls.name == String::class.java.name) {
                resultNext((if (resultIt.has("data") && resultIt.isNull("data")) null else passJson) as T, tag)
            } else {
                resultNext(createGsonUtils().fromJson(passJson, cls), tag)
            }
        } else {
            if (!errorInfo(b, errorNext, cls.name, code, msg, resultIt.toString())) {
                errorNext(msg, code, resultIt.toString())
            }
        }
    }

    /**
     * Variant for generic targets: it has no String shortcut, so data always goes through Gson
     * with cls.type, and the fallback passes msg as is.
     */
    override fun <T> resultToBean(
        b: String,
        cls: TypeToken<T>,
        resultNext: (T?) -> Unit,
        errorNext: (String?, Int?, String?) -> Unit
    ) {
        LogUtil.w("123", "NormalHttpFilter.resultToBean")
        val resultIt = JSONObject(b)
        val code = if (resultIt.has("code")) {
            resultIt.getInt("code")
        } else {
            -1
        }
        val msg: String = if (resultIt.has("msg")) {
            resultIt.getString("msg")
        } else {
            ""
        }
        val passJson: String = if (resultIt.has("data")) {
            resultIt.getString("data")
        } else {
            ""
        }
        if (code == 200) {
            resultNext(createGsonUtils().fromJson(passJson, cls.type))
        } else {
            if (!errorInfo(b, errorNext, cls.toString(), code, msg, resultIt.toString())) {
                errorNext(msg, code, resultIt.toString())
            }
        }
    }

    companion object {

        const val RESULT_NO_BUILDING = 9000
        const val RESULT_AUTHORIZATION = 401
    }
}
