/*
 * A no-argument callback that does nothing, used for the WeChat clue prompt.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object WechatClueEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
