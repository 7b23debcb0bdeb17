/*
 * Pairs a flag fixed at construction with each received Boolean.
 */
package com.renbevo.modulecorebplus.model.viewmodel

class RobStatusCallback(
    private val callback: (Boolean?, Boolean?) -> Unit,
    private val flag: Boolean
) : Function1<Boolean?, Unit> {

    override fun invoke(value: Boolean?) {
        // The flag is passed first and the received value second; either value may be null.
        callback(flag, value)
    }
}
