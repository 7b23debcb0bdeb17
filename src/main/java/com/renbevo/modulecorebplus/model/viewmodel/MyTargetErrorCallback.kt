/*
 * Ignores the Throwable and simply invokes the wrapped no-argument callback on every error.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class MyTargetErrorCallback(
    private val callback: () -> Unit
    ) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke()
    }

}
