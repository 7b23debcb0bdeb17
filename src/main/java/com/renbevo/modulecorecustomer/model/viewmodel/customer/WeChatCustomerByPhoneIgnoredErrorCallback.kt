package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Error callback of the WeChat phone lookup; errors are ignored.
 */
object WeChatCustomerByPhoneIgnoredErrorCallback {
    /**
     * Failures are swallowed, so a failed lookup opens no dialog.
     */
    operator fun invoke(throwable: Throwable?) {
    }
}
