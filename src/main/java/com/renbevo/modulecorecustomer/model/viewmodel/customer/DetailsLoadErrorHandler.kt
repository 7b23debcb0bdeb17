package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Closes the screen when loading the details fails.
 */
class DetailsLoadErrorHandler(private val model: DTDynamicAddCustomerViewModel) {

    operator fun invoke(throwable: Throwable?) {
        // Any failure, including a null throwable, closes the screen.
        model.finishActivity()
    }

}
