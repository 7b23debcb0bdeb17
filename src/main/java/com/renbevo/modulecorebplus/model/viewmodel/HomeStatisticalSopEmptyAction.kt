/*
 * Zero-argument action that does nothing when invoked and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomeStatisticalSopEmptyAction : () -> Unit {

    override fun invoke() {}

}
