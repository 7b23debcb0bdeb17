/*
 * Result callback that ignores the message, null or not, and just runs the wrapped callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GenerateAccessTokenByCodeOnResult(private val callback: () -> Unit) : (String?) -> Unit {
   fun onResult(msg: String?){
        callback.invoke()
    }

    override fun invoke(msg: String?) {
        onResult(msg)
    }

}
