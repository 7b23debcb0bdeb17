package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Completion callback of the WeChat phone lookup; does nothing.
 */
object WeChatCustomerByPhoneIgnoredUnitCallback {
    /**
     * Kept empty so completion triggers no extra action.
     */
    operator fun invoke() {
    }
}
