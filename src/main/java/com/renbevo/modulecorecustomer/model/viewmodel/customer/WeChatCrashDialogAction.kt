/*
 * A no-argument dialog action; invoking it has no effect.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

class WeChatCrashDialogAction : Function0<Unit> {
    override fun invoke() {

    }
}
