/*
 * A no-argument callback that does nothing, used for the second WeChat crash case.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WeChatCrashHimCaseEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
