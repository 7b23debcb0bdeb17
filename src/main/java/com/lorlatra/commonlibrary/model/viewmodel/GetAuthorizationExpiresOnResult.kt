/*
 * Maps the string reply to a Boolean for the callback; only exact "true" gives true, so null gives
 * false.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.utils.LogUtil

internal class GetAuthorizationExpiresOnResult(private val callback: (Boolean) -> Unit) : (String?) -> Unit {
   fun onResult(result: String?){
            try {
                callback.invoke(result == "true")
            } catch (e: Exception) {
                LogUtil.e("BBB", "error" + e.message)
                callback.invoke(false)
            }
    }

    override fun invoke(result: String?) {
        onResult(result)
    }
}
