/*
 * Wraps a String? callback and passes each result to it unchanged, null included.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

private class ChangeAttentionCallback(private val callback: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(result: String?) {
        callback.invoke(result)
    }

}
