/*
 * Parses a non-null response string into a JSONObject and hands it to the callback, while null
 * input delivers nothing at all.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import org.json.JSONObject

private class JoinOtherBuildingParseAndDeliver(private val callback: (result: JSONObject?) -> Unit) : (String?) -> Unit {
    override fun invoke(data: String?) {
        if (data != null) {
            val obj = JSONObject(data)
            val status = obj.optInt("status")
            callback.invoke(obj)
        }
    }
}
