/*
 * Function object with no arguments whose invoke does nothing when called.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

private object GetChannelTipDone : () -> Unit {
    override fun invoke() {}
}
