/*
 * Result callback that forwards the CheckSignResult, null included, unchanged to the wrapped
 * callback; invoke and onResult behave the same.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.CheckSignResult

internal class CustomerCheckInOnResult(private val callback: (CheckSignResult?) -> Unit) : (CheckSignResult?) -> Unit {

   fun onResult(result: CheckSignResult?){
        callback.invoke(result)
    }

    override fun invoke(result: CheckSignResult?) {
        onResult(result)
    }
}
