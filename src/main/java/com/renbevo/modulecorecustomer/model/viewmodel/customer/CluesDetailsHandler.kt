/*
 * Parses a details string into the view model's detailJson and then hands detailJson to the
 * callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import org.json.JSONObject

internal class CluesDetailsHandler(
    private val onDetails: (JSONObject?) -> Unit,
    private val model: DTDynamicAddCustomerViewModel
) : (String?) -> Unit {

    fun onCluesDetailsLoaded(dtDetails: String?) {
        dtDetails?.let { details ->
            try {
                model.detailJson = JSONObject(details)
            } catch (e: Exception) {
            }
        }
        // This runs even for null or unparsable input, and the callback then gets whatever
        // detailJson held before.
        onDetails.invoke(model.detailJson)
    }

    override fun invoke(dtDetails: String?) {
        onCluesDetailsLoaded(dtDetails)
    }
}
