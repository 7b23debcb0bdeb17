/*
 * Single-input row of item type 4 backed by one InputListenerResult. setValue fills its text from
 * a string map by requestKey, and isInputAlready checks required rows. setRequest and
 * setObjectRequest copy textValue out under requestKey.
 */
package com.lorlatra.commonlibrary.model.edit

import android.text.InputFilter
import com.google.gson.JsonObject
import com.lorlatra.commonlibrary.utils.edit.InputItem
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import java.util.HashMap

open class NormalResult(title: String, var hint: String?, key: String) : BaseResult(title, key) {
    var unit: String? = ""
    var inputData = InputListenerResult()
    var errorInfo: String = ""
    var filters: Array<InputFilter>? = null
    override val showInputListener: InputItem?
        get() = inputData

    /**
     * Fails only for a main row with empty text, passing errorInfo to errorNext, so any other row
     * always passes.
     */
    fun isInputAlready(errorNext: (String) -> Unit): Boolean {
        if (isMain && inputData.text.isEmpty()) {
            errorNext(errorInfo)
            return false
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun setObjectRequest(obj: JsonObject) {
        // A null or empty key or value adds nothing, so the object keeps any earlier property.
        if (!requestKey.isNullOrEmpty() && !inputData.textValue.isNullOrEmpty()) {
            obj.addProperty(requestKey!!, inputData.textValue)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setRequest(map: HashMap<String, Any>) {
        if (!requestKey.isNullOrEmpty() && !inputData.textValue.isNullOrEmpty()) {
            map[requestKey!!] = inputData.textValue!!
        }
    }

    override fun getItemType(): Int = 4

    /**
     * Reads into text, while both request methods send textValue.
     */
    fun setValue(map: HashMap<String, String>?) {
        if (map != null && requestKey != null && map.contains(requestKey!!)) {
            inputData.text = map[requestKey!!].toString()
        }
    }

}
