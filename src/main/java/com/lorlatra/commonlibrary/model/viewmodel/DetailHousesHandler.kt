/*
 * Passes a HousesDetailsResult straight to the callback, null included, without checking it.
 * Because of this, a null from here and a null from DetailHousesError reach the callback looking
 * alike.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.HousesDetailsResult

internal class DetailHousesHandler(
    private val callback: (result: HousesDetailsResult?) -> Unit
) : (HousesDetailsResult?) -> Unit {
    override fun invoke(result: HousesDetailsResult?) {
        handleDetailHouses(result)
    }

    fun handleDetailHouses(result: HousesDetailsResult?) {
        callback(result)
    };
}
