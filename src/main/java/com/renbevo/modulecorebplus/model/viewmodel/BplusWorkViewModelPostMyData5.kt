/*
 * A singleton no-argument callback that performs no work when called.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object BplusWorkViewModelPostMyData5 : Function0<Unit> {
    override fun invoke(): Unit {
    }
}
