package com.renbevo.modulecorebplus.model.viewmodel

internal class EmbeddedUrlCallback(
    private val callback: (String?) -> Unit
) : (String?) -> Unit {

    /**
     * Forwards the string as received; null is not replaced here.
     */
    override fun invoke(p1: String?) {
        onResult(p1)
    }

    fun onResult(result: String?) {
        callback.invoke(result)
    }

}
