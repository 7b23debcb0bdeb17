/*
 * On any error, discards the Throwable and runs the wrapped no-argument callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class MyReachErrorCallback(
    private val callback: () -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke()
    }

}
