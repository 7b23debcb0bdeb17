/*
 * On any failure, passes an empty string to the tip callback and ignores the throwable.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal class ChannelTipErrorHandler(
    private val onTip: (String?) -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        onTip.invoke("")
    }
}
