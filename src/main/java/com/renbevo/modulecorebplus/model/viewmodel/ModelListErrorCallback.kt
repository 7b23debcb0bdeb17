/*
 * Ignores the Throwable and runs the wrapped no-argument callback whenever an error arrives.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class ModelListErrorCallback(
    private val callback: () -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke() }

}
