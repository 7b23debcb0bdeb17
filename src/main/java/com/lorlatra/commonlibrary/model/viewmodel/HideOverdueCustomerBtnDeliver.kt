/*
 * Forwards the received nullable string unchanged to the wrapped callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

private class HideOverdueCustomerBtnDeliver(private val callback: (result: String?) -> Unit) : (String?) -> Unit {
    override fun invoke(data: String?) = callback.invoke(data)
}
