/*
 * Wraps a String? tip callback and passes each tip to it unchanged, null included.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

private class GetChannelTipCallback(val callback : (String?)->Unit) : (String?) -> Unit {
    override fun invoke(tip: String?) {
        callback.invoke(tip)
    }

}
