/*
 * Singleton no-argument completion callback; invoking it has no effect.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

object UpLoadWechatUserOnDone : Function0<Unit> {
    override fun invoke() {

    }
}
