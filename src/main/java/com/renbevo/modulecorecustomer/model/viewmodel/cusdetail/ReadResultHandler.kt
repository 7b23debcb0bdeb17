/*
 * Drops the String result, null included, and runs the wrapped callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal class ReadResultHandler(private val callback: () -> Unit) : (String?) -> Unit {
    override fun invoke(result: String?) {
        callback()
    }
}
