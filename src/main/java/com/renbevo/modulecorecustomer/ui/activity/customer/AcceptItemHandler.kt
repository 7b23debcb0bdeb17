/*
 * A stateless callback that takes a list item and does nothing with it, because acceptItem has an
 * empty body.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface

internal object AcceptItemHandler : (ListShowInterface) -> Unit {
    override fun invoke(it: ListShowInterface) = acceptItem(it)
    @Suppress("UNUSED_PARAMETER")
    private fun acceptItem(it: ListShowInterface) { }
}
