/*
 * Error callback that drops the throwable and runs the supplied no-argument callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CheckPermissionCodeOnError(private val callback: () -> Unit) : (Throwable?) -> Unit {
   override fun invoke(throwable: Throwable?){
        callback.invoke()
    }
}
