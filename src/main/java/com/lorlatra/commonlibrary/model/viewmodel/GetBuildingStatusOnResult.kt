/*
 * Result callback that passes the status string, null included, unchanged to the wrapped callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetBuildingStatusOnResult(private val callback: (String?) -> Unit) : (String?) -> Unit {

    fun onResult(result: String?){
                callback.invoke(result)
    }

    override fun invoke(result: String?) {
        onResult(result)
    }

}
