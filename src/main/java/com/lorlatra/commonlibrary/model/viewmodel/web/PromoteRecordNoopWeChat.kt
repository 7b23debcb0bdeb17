/*
 * Empty completion callback that ShareChannelHandler passes for the wx channel update.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal class PromoteRecordNoopWeChat : () -> Unit {
    override fun invoke() = Unit
}
