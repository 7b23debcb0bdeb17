/*
 * Adapts a no-argument callback to a string-result handler, discarding the result string itself.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

class UpLoadWechatUserOnResult(
        private val callback: () -> Unit
) : Function1<String?, Unit> {
    override fun invoke(result: String?) {
        callback()
    }
}
