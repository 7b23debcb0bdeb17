/*
 * Result callback that passes the string reply, null included, unchanged to the wrapped callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CheckPermissionCodeOnResult(private val callback: (String?) -> Unit) : (String?) -> Unit {

    fun onResult(result: String?){
        callback.invoke(result)
    }

    override fun invoke(result: String?) {
        onResult(result)
    }
}
