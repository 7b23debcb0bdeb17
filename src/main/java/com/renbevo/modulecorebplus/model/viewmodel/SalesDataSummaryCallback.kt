/*
 * Function wrapper whose invoke runs the given no-argument callback, adding no behaviour of its
 * own.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class SalesDataSummaryCallback(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback()
    }

}
