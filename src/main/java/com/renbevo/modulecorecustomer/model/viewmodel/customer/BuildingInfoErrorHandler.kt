package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * A failed building lookup calls onMissing, the same as a null result.
 */
internal class BuildingInfoErrorHandler(
    private val onMissing: () -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(p1: Throwable?) {
        onMissing.invoke()
    }
}
