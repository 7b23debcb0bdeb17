/*
 * No-op callback that accepts a nullable Throwable and ignores it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object HomeNeedViewModelEdit12 : ((Throwable?) -> Unit) {
    override fun invoke(e: Throwable?) {

    }
}
