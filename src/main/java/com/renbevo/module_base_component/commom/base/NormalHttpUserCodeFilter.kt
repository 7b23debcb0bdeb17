/*
 * Decodes responses and builds requests the same way as NormalHttpFilter, except that userCode
 * answers from a caller-supplied codeList. Each resultToBean variant parses the body with org.json
 * and treats code 200 as success, passing data to the lazily built gsonUtils. On failure it tries
 * errorInfo first and otherwise calls errorNext itself. Unlike NormalHttpFilter, the String
 * shortcut hands over data's text with no JSON-null check, and errorInfo logs data rather than the
 * whole body.
 */
package com.renbevo.module_base_component.commom.base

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
class NormalHttpUserCodeFilter(var codeList: Array<Int>? = null) : BaseHttpFilter {

    /**
     * Built on the first createGsonUtils call and reused afterwards. Assigning it beforehand
     * replaces the instance that call would create.
     */
    var gsonUtils: GsonUtils? = null

    private fun createGsonUtils(): GsonUtils {
        if (gsonUtils == null) {
            gsonUtils = GsonUtils()
        }
        return gsonUtils!!
    }

    /**
     * Calls errorNext and returns true only for a non-200 code with a msg that passes
     * StringUtls.isNotEmpty. False makes the caller emit its own error.
     */
    fun errorInfo(
        it: Any,
        errorNext: (String?, Int?, String?) -> Unit,
        tipName: String,
        code: Int?,
        msg: String,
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
     * Returns null for a null or empty msg and msg unchanged otherwise.
     */
    fun getErrorInfo(msgType: String, msg: String?): String? {
        return if (msg == null || msg.isEmpty()) {
            null
        } else {
            "$msg"
        }
    }

    /**
     * Returns true only for a non-null code found in a non-null, non-empty codeList. For example,
     * codeList [401, 403] gives true for 401 and false for 200 or null.
     */
    override fun userCode(code: Int?): Boolean {

        if (codeList == null) {
            return false
        }

        if (codeList!!.isEmpty()) {
            return false
        }

        return code != null && codeList!!.contains(code)
    }

    /**
     * Encryption is chosen by isEncrypt inside AESUtil; the body is logged before it is returned.
     */
    override fun getRequest(request: Any, isEncrypt: Boolean): String {
        val body = AESUtil.getRequestString(request, isEncrypt)
        LogUtil.w("123", "NormalHttpFilter.param = $body")
        return body
    }


    override fun <T> resultToBean(
        b: String,
        cls: Class<T>,
        resultNext: (T?) -> Unit,
        errorNext: (String?, Int?, String?) -> Unit
    ) {
        LogUtil.w("123", "NormalHttpFilter.resultToBean")
        // A missing code becomes -1, and a missing msg or data becomes "". So a bare {} takes the
        // error path and ends as errorNext(null, -1, "{}").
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
            LogUtil.w("123", "${cls.name}_passJson = $passJson")
            if (cls.name == String::class.java.name || cls.name == String::class.java.name) {
                // String targets receive data's string form without Gson parsing.
                resultNext(passJson as T)
            } else {
                resultNext(createGsonUtils().fromJson(passJson, cls))
            }
        } else {
            if (!errorInfo(passJson, errorNext, cls.name, code, msg, resultIt.toString())) {
                errorNext(getErrorInfo("服务端", msg), code, resultIt.toString())
            }
        }
    }

    /**
     * Decodes like resultToBean and hands tag back with the result. Its fallback passes msg
     * itself, so an empty msg arrives as "" instead of null.
     */
    override fun <T> resultToBeanTag(
        b: String,
        cls: Class<T>,
        resultNext: (T?, Any) -> Unit,
        tag: Any,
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
            LogUtil.w("123", "${cls.name}_passJson = $passJson")
            if (cls.name == String::class.java.name || cls.name == String::class.java.name) {
                resultNext(passJson as T, tag)
            } else {
                resultNext(createGsonUtils().fromJson(passJson, cls), tag)
            }
        } else {
            if (!errorInfo(passJson, errorNext, cls.name, code, msg, resultIt.toString())) {
                errorNext(msg, code, resultIt.toString())
            }
        }
    }

    /**
     * Generic-type variant: data is always parsed by Gson with cls.type, with no String shortcut.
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
            LogUtil.w("123", "${cls}_jpassJson = $passJson")
            resultNext(createGsonUtils().fromJson(passJson, cls.type))
        } else {
            // The fallback passes msg unchanged, so an empty msg reaches errorNext as "".
            if (!errorInfo(passJson, errorNext, cls.toString(), code, msg, resultIt.toString())) {
                errorNext(msg, code, resultIt.toString())
            }
        }
    }

    companion object {

        const val RESULT_AUTHORIZATION = 401
    }
}
