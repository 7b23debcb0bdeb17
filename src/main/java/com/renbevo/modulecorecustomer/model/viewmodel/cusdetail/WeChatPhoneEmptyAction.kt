/*
 * A no-argument callback that does nothing, used for the WeChat phone flow.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WeChatPhoneEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
