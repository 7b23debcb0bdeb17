/*
 * Error callback that ignores the throwable and always runs the supplied missing-data action.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal class BuildingInfoErrorHandler(
    private val onMissing: () -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        onMissing.invoke()
    }
}
