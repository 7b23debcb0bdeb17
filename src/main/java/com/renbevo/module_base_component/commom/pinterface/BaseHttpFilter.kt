package com.renbevo.module_base_component.commom.pinterface

import com.google.gson.reflect.TypeToken
import org.json.JSONException

/**
 * Converts a request object to a string before sending, and a response string to a bean. Failures
 * go to error along with the original response string. Use the TypeToken overload for generic
 * types, because a Class loses its type arguments to erasure.
 */
interface BaseHttpFilter {
    /**
     * 请求之前对数据的加密过滤
     *
     * @param request
     * @param isEncrypt
     * @return
     */
    fun getRequest(request: Any, isEncrypt: Boolean): String

    /**
     * 处理返回结果过滤
     *
     * @param result
     * @param typeToken
     * @param success
     * @param error
     */
    @Throws(JSONException::class)
    fun <T> resultToBean(
        result: String,
        typeToken: TypeToken<T>,
        success: ((T?) -> Unit),
        error: ((errorMessage: String?, errorCode: Int?, orgString: String?) -> Unit),
    )

    /**
     * 处理返回结果过滤
     *
     * @param result
     * @param tClass
     * @param success
     * @param error
     */
    @Throws(JSONException::class)
    fun <T> resultToBean(
        result: String,
        tClass: Class<T>,
        success: ((T?) -> Unit),
        error: ((errorMessage: String?, errorCode: Int?, orgString: String?) -> Unit),
    )


    /**
     *  处理返回结果过滤  携带标签
     */
    @Throws(JSONException::class)
    fun <T> resultToBeanTag(
        result: String,
        tClass: Class<T>,
        success: ((T?, Any) -> Unit),
        tag: Any,
        error: ((errorMessage: String?, errorCode: Int?, orgString: String?) -> Unit),
    )

    fun userCode(code: Int?): Boolean

}
