/*
 * Backs a free-text multi-line field: isEdit picks the edit or show view type, and setRequest puts
 * the text from inputData under requestkey, or an empty string when nothing was typed.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter

import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

class DEditInputMoreResult : DBaseResult() {
    //输入长度大小
    var inputSize: Int = 300
    var inputData: InputListenerResult = InputListenerResult()

    var filters: Array<InputFilter>? = null

    override fun getItemType(): Int {
        return if (isEdit) DEditConstant.D_TYPE_EDIT_MORE else DEditConstant.D_TYPE_SHOW_MORE
    }


    override fun isAlreadyInput(): Boolean {
        return !inputData.textValue.isNullOrEmpty()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        if (StringUtls.isNotEmpty(requestkey)) {
            // Null and empty text both count as not entered here.
            if (isAlreadyInput()) {
                map[requestkey!!] = inputData.textValue!!
            } else {
                map[requestkey!!] = ""
            }
        }
    }

    override fun getDisplayContent(): String {
        return StringUtls.getFitString(inputData.textValue)!!

    }


}
