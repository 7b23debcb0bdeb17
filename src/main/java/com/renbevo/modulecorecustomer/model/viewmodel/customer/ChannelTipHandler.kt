/*
 * Forwards a received tip unchanged, null included, to the supplied callback; invoke and
 * onTipReceived behave the same.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal class ChannelTipHandler(
    private val onTip: (String?) -> Unit
) : (String?) -> Unit {

    fun onTipReceived(tip: String?) {
        onTip.invoke(tip)
    }

    override fun invoke(tip: String?) {
        onTipReceived(tip)
    }
}
