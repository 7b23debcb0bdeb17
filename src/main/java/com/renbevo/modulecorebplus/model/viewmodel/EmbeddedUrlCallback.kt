/*
 * Forwards a nullable String result, unchanged, to the wrapped callback; invoke delegates straight
 * to onResult.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class EmbeddedUrlCallback(
    private val callback: (String?) -> Unit
) : (String?) -> Unit {

    override fun invoke(result: String?) {
        onResult(result)
    }

    fun onResult(result: String?) {
        callback.invoke(result)
    }

}
