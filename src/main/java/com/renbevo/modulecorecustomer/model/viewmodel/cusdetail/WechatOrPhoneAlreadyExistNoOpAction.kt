/*
 * Empty callback for places that need an action but should do nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WechatOrPhoneAlreadyExistNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
