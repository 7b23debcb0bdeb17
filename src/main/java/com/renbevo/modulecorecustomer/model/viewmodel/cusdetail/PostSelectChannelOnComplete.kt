/*
 * A no-argument completion callback that does nothing when invoked.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object PostSelectChannelOnComplete : () -> Unit {
    override fun invoke() {
    }
}
