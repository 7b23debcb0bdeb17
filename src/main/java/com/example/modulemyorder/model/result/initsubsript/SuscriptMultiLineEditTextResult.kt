/*
 * Multi-line text input result, item type 4112. The typed text lives in inputData, and inputSize
 * and filters are kept with it. The text decides whether the item is filled and is what gets sent.
 */
package com.example.modulemyorder.model.result.initsubsript

import android.text.InputFilter
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

class SuscriptMultiLineEditTextResult(
    var inputData: InputListenerResult = InputListenerResult(),
    var inputSize: Int = 200,
    var filters: Array<InputFilter>? = null,
) : DBaseResult() {
    override fun isAlreadyInput(): Boolean {
        // Whitespace-only text counts as empty.
        return !inputData.textValue.isNullOrBlank()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        requestkey?.let {
            // Nothing is written when requestkey is null. The text goes through getFitString
            // before it is stored.
            map[requestkey!!] = StringUtls.getFitString(inputData.textValue)
        }
    }

    override fun getItemType(): Int {
        return 4112
    }
}
