/*
 * A stateless callback that receives a list item and ignores it; its body is empty, so calling it
 * has no effect.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface

internal object IgnoreItemHandler : (ListShowInterface) -> Unit {
    override fun invoke(it: ListShowInterface) = ignoreItem(it)
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreItem(it: ListShowInterface) { }
}
