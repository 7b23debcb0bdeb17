/*
 * Error callback that reports any failure to the wrapped callback as false.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetAuthorizationExpiresOnError(private val callback: (Boolean) -> Unit) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?){
                callback.invoke(false)
    }

}
