/*
 * Turns an upload error into a result code by parsing the throwable's message as JSON; if parsing
 * throws, the message is toasted and null is passed.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel
import org.json.JSONObject

internal class CommonViewModelUploadImagesFileErrorHandler3 (
    private val callback: (result: Int?) -> Unit,
    private val model: CoreViewModel<*>,
) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        try {
            // optInt yields 0 when the JSON has no "code" key.
            callback(JSONObject(it?.message).optInt("code"))
        } catch (e: Exception) {
            model.toast(it?.message.toString())
            callback(null)
        }
    }
}
