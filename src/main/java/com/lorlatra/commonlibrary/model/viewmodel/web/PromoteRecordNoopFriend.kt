/*
 * Empty completion callback that ShareChannelHandler passes for the friend channel update.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal class PromoteRecordNoopFriend : () -> Unit {
    override fun invoke() = Unit
}
