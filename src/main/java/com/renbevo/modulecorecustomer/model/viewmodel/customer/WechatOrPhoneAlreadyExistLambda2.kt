/*
 * An empty callback: invoking it has no effect.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal object WechatOrPhoneAlreadyExistLambda2 : () -> Unit {
    override fun invoke() {
    }
}
