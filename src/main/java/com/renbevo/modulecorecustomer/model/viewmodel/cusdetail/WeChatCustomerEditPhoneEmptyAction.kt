/*
 * A no-argument callback that does nothing, used when editing a WeChat customer's phone.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WeChatCustomerEditPhoneEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
