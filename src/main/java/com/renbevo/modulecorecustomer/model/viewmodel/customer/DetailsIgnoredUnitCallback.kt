package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Completion callback of loading the details; does nothing.
 */
object DetailsIgnoredUnitCallback {
    /**
     * Kept empty so completion triggers no extra action.
     */
    operator fun invoke() {
    }
}
