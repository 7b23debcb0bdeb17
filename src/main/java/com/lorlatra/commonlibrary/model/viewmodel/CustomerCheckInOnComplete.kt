/*
 * Completion callback for customer check-in, held as one lazily built instance; invoke runs the
 * empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CustomerCheckInOnComplete : () -> Unit {
    companion object {
        val instance: CustomerCheckInOnComplete by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CustomerCheckInOnComplete()
        }
    }
   fun onComplete(){}

    override fun invoke() {
        onComplete()
    }

}
