/*
 * Calls the wrapped no-argument callback and ignores the AllBuildingsRequest result it receives,
 * including null.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.request.AllBuildingsRequest

internal class ChangCustomerHasReadStatusHandler(private val callback: () -> Unit) :
    (AllBuildingsRequest?) -> Unit {
    override fun invoke(result: AllBuildingsRequest?) {
        callback()
    }
}
