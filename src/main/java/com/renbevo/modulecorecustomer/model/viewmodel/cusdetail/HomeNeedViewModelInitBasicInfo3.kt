/*
 * No-op callback that takes no arguments and does nothing when invoked.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object HomeNeedViewModelInitBasicInfo3 : (() -> Unit) {
    override fun invoke() {

    }
}
