/*
 * Hands the String result, null included, straight to the wrapped callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal class HasReadHandler(private val callback: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(result: String?) {
        callback(result)
    }
}
