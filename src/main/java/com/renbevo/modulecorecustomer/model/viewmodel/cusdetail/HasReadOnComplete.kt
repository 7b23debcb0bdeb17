/*
 * A completion callback that returns immediately without doing anything.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object HasReadOnComplete : () -> Unit {
    override fun invoke() {
    }
}
