/*
 * Zero-argument action whose invoke is empty and does nothing when called.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object MyReachEmptyAction : () -> Unit {

    override fun invoke() {}

}
