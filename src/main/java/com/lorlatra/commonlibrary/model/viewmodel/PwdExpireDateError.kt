/*
 * Ignores whatever throwable it gets and passes null to the callback as the expiry date.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class PwdExpireDateError(
    private val callback: (String?) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        callback(null)
    }
}
