package com.renbevo.modulecorecustomer.model.viewmodel.customer

import org.json.JSONObject

/**
 * Stores the loaded details JSON (if it parses) and then passes the model's detail JSON on.
 */
class DetailsLoadedHandler(private val onLoaded: (JSONObject) -> Unit,
                           private val model: DTDynamicAddCustomerViewModel) {

    fun onDetailsLoaded(stringBean: String?) {
        if (stringBean != null) {
            // Text that fails to parse is ignored; onLoaded still runs with the model's current
            // detailJson.
            try {
                model.detailJson = JSONObject(stringBean)
            } catch (e: Exception) {
            }
        }

        onLoaded(model.detailJson ?: JSONObject())
    }

}
