/*
 * Error callback for the password check, shared as one lazily created instance; it ignores the
 * throwable, null or not.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CheckPasswordOnError : (Throwable?) -> Unit {
    companion object {
        val instance: CheckPasswordOnError by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckPasswordOnError()
        }
    }
   override fun invoke(throwable: Throwable?){

    }

}
