/*
 * Form item model for a phone number entered either whole in inputData (isCompletion true) or in
 * two parts, inputDataOne and inputDataTwo, that are joined. getDisplayContent, getInfo and
 * isAlreadyInput pick their fields by isCompletion. setRequest uses them to write the number, or
 * cachePhone when it is set, under requestkey together with hasMask. isCreate picks the item type
 * and whether the display follows isCompletion.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class DEditInputPhoneNumResult : DBaseResult() {

    /**
     * 是否完成
     */
    var isCompletion: Boolean = true

    /**
     * 是否创建
     */
    var isCreate: Boolean = true

    var inputData = InputListenerResult()

    //两段式使用此数据
    var inputDataTwo = InputListenerResult()

    //两段式使用此数据
    var inputDataOne = InputListenerResult()

    var cachePhone: String? = null

    //复制按钮点击
    var clickCopyBtn: ((DEditInputPhoneNumResult) -> Unit)? = null

    //设置是否是未带看
    var isNotVisited = false

    var filters: Array<InputFilter>? = null

    /**
     * When isCreate is false the display always uses inputData, even in two-part mode; getInfo has
     * no such branch.
     */
    override fun getDisplayContent(): String {
        return if (isCreate) {
            if (isCompletion) {
                StringBuilder("").apply {
                    inputData.showText?.let {
                        append(it)
                    }
                }.toString()
            } else {
                StringBuilder("").apply {
                    inputDataOne.showText?.let {
                        append(it)
                    }
                    inputDataTwo.showText?.let {
                        append(it)
                    }
                }.toString()
            }
        } else {
            StringBuilder("").apply {
                inputData.showText?.let {
                    append(it)
                }
            }.toString()
        }
    }

    fun getInfo(): String {
        return if (isCompletion) {
            StringBuilder("").apply {
                inputData.showText?.let {
                    append(it)
                }
            }.toString()
        } else {
            // Parts are concatenated with no separator: "138" and "00001111" give "13800001111".
            StringBuilder("").apply {
                inputDataOne.showText?.let {
                    append(it)
                }
                inputDataTwo.showText?.let {
                    append(it)
                }
            }.toString()
        }
    }

    override fun isAlreadyInput(): Boolean {
        return if (isCompletion) {
            !inputData.showText.isNullOrEmpty()
        } else {
            // In two-part mode a non-empty cachePhone counts as input even if both parts are
            // empty, and setRequest then sends cachePhone.
            if (cachePhone.isNullOrEmpty()) {
                !inputDataOne.showText.isNullOrEmpty() && !inputDataTwo.showText.isNullOrEmpty()
            } else {
                true
            }
        }
    }

    override fun setRequest(map: HashMap<String, Any>) {
        LogUtil.w("123", "isAlreadyInput = ${isAlreadyInput()}")
        if (StringUtls.isNotEmpty(requestkey)) {
            if (!isAlreadyInput()) {
                map[requestkey!!] = ""
            } else {
                val split = getInfo()
                // When cachePhone is non-empty it replaces the typed value, though getInfo is
                // computed either way.
                if (StringUtls.isEmpty(cachePhone)) {
                    map[requestkey!!] = split
                } else {
                    map[requestkey!!] = cachePhone!!
                }
                // "1" for whole-number mode and "2" for two-part mode; hasMask is only written
                // when input exists.
                map["hasMask"] = if (isCompletion) "1" else "2"
                LogUtil.e("123", "setRequest  DEditInputPhoneNumResult=$map")
            }
        }
    }

    override fun getItemType(): Int = if (isCreate) 13 else 14
}
