/*
 * Form item model for a two-part interval held in inputData and inputData2. The display joins the
 * parts with a hyphen, and the request joins them with a comma under requestkey.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

/**
 *  数字区间输入model
 */
class DEditInputSignIntervalResult : DBaseResult() {

    var inputData = InputListenerResult()

    //两段式使用此数据
    var inputData2 = InputListenerResult()

    //请求key
    var requestkey2: String? = null

    var unit: String? = null

    var filters: Array<InputFilter>? = null


    override fun getItemType(): Int = if (isEdit) 5 else 1

    override fun isAlreadyInput(): Boolean {
        // True when at least one of the two texts is non-empty.
        return !(inputData.showText.isNullOrEmpty() && inputData2.showText.isNullOrEmpty())
    }

    override fun getDisplayContent(): String {
        val sb = StringBuilder("")
        inputData.showText?.let {
            sb.append(it)
        }
        inputData2.showText?.let {
            if (it.isNotEmpty()) {
                // The hyphen appears only when both parts are present: "10" and "20" give "10-20",
                // while an empty first part gives just "20".
                if (sb.isNotEmpty()) {
                    sb.append("-")
                }
                sb.append(it)
            }
        }
        return sb.toString()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        if (StringUtls.isNotEmpty(requestkey)) {
            if (!isAlreadyInput()) {
                map[requestkey!!] = ""
            } else {
                // Both halves are always written around the comma: "10" and "20" give "10,20".
                map[requestkey!!] =
                    "${StringUtls.getFitString(inputData.showText)},${StringUtls.getFitString(
                        inputData2.showText
                    )}"
            }
        }
    }

}
