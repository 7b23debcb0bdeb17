/*
 * Adapts a function to the check-in result callback type. Both invoke and onCheckInResult pass the
 * nullable result on unchanged.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.CheckSignResult

internal class PullCheckInResultCallback(private val callback: (CheckSignResult?) -> Unit) :
    (CheckSignResult?) -> Unit {

    override fun invoke(result: CheckSignResult?) {
        onCheckInResult(result)
    }

    fun onCheckInResult(result: CheckSignResult?) {
        callback(result)
    }

}
