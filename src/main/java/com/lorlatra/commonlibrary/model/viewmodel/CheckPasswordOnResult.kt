/*
 * Turns a string reply into a Boolean for the wrapped callback, where only the exact text "true"
 * gives true.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.utils.LogUtil

internal class CheckPasswordOnResult(private val callback: (Boolean) -> Unit) : (String?) -> Unit {
    fun onResult(result: String?){
        try {
            // A null result skips the callback entirely, and "TRUE" counts as false.
            result?.let {
                callback.invoke(it == "true")
            }
        } catch (e: Exception) {
            LogUtil.e("BBB", "error" + e.message)
        }
    }

    override fun invoke(result: String?) {
        onResult(result)
    }
}
