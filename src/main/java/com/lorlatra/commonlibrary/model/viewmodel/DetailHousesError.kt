/*
 * Turns any failure into a null HousesDetailsResult passed to the callback, so the throwable
 * itself is never seen.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.HousesDetailsResult

internal class DetailHousesError(
    private val callback: (result: HousesDetailsResult?) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        callback(null)
    }
}
