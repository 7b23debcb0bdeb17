/*
 * Writes the callback text directly into the sign result's main input, with no formatting.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult

/** Sets a sign text result value. */
internal class SignTextSetter(
    private val result: DEditInputSignResult
) : (String?) -> Unit {

    override fun invoke(s: String?) {
        result.inputData.setText(s)
    }
}
