/*
 * A no-argument callback that does nothing, used for the WeChat crash prompt.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WeChatCrashEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
