/*
 * A single-line text input row for the form list. It reports item type 0x102, decides whether the
 * row counts as filled in, shows the typed text, and writes that text into a request map under its
 * requestkey.
 */
package com.example.modulemyorder.model.result.initsubsript

import android.text.InputFilter
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

class SuscriptSingleLineEditTextResult : DBaseResult() {

    override fun getItemType(): Int {
        return 0x102
    }

    /**
     * A row keyed "customerPhone" passes only when its text has exactly 11 characters, so 10
     * digits return false. Any other row passes when its text is not blank.
     */
    override fun isAlreadyInput(): Boolean {
        if (this.requestkey == "customerPhone")
            if ( inputData.textValue?.length != 11) {
                return false
            }
        // Null text falls back to true, and the negation then reports the row as not filled in.
        return !(inputData.textValue?.isBlank()?:true)
    }

    var inputData = InputListenerResult()
    var maxLength = 15
    var unit = ""
    var filters : Array<InputFilter>?=null
    var textChangedNext: ((String) -> Unit)? = null
    var clickNext: ((DEditInterface ) -> Unit)? = null
    override fun getDisplayContent(): String {
        return StringUtls.getFitString(inputData.textValue)
    }

    var maxValue :String? = null
    var isThousands : Boolean = false
    /**
     * Nothing is written when requestkey is null. With isThousands set, the text goes through
     * deleteThousandsMoney instead of getFitString.
     */
    override fun setRequest(map: HashMap<String, Any>) {
        requestkey?.let {
            if(isThousands){
                map[it] =  StringUtls.deleteThousandsMoney(inputData.textValue)
            }
            else{
                map[it] =  StringUtls.getFitString(inputData.textValue)
            }
        }
    }
}
