/*
 * Error callback for customer check-in, one lazily built shared instance that ignores the
 * throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CustomerCheckInOnError : (Throwable?) -> Unit {
    companion object {
        val instance: CustomerCheckInOnError by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CustomerCheckInOnError()
        }
    }
   override fun invoke(throwable: Throwable?){
    }

}
