/*
 * Form item model for a text input that can carry child items of the same type, whose texts are
 * merged when showBtn is set. getInfo feeds setRequest and joins non-empty texts with an ASCII
 * comma. getDisplayContent does the same with a full-width comma for display. isAlreadyInput
 * decides whether setRequest writes the merged text or an empty string under requestkey, and
 * isShowCopyBtn gates the copy button on showCopyBtn plus non-empty main text.
 */
package com.lorlatra.commonlibrary.model.edit.dt

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

class DEditInputSignResult : DBaseResult() {

    var type: Int = 0

    //默认单位
    var unit: String? = null

    var showBtn: Boolean = false

    var isDisplayTip = false

    //复制按钮
    var showCopyBtn: Boolean = false

    //复制按钮被点击
    var clickCopyBtn: ((DEditInputSignResult) -> Unit)? = null

    /**
     * getInfo and getDisplayContent only read this when showBtn is set, but isAlreadyInput checks
     * it regardless of showBtn.
     */
    var childList: ArrayList<DEditInputSignResult>? = null

    var inputData = InputListenerResult()

    var filters: Array<InputFilter>? = null

    override fun getItemType(): Int = if (isEdit) 3 else 1

    /**
     * 获取信息
     */
    fun getInfo(): String {
        return StringBuilder("").apply {
            // Empty texts are skipped and each kept text gets a trailing comma: main "a" with
            // children "" and "b" gives "a,b" once the last comma is removed below.
            if (showBtn) {
                inputData.showText?.let {
                    if (it.isNotEmpty()) {
                        append(it)
                        append(",")
                    }
                }
                childList?.forEach {
                    it.inputData.showText?.let {
                        if (it.isNotEmpty()) {
                            append(it)
                            append(",")
                        }
                    }
                }
                // Guarded so deleteCharAt never runs on an empty builder when no text was kept.
                if (isNotEmpty()) {
                    deleteCharAt(length - 1)
                }
            } else {
                inputData.showText?.let {
                    append(it)
                }
            }
        }.toString()
    }

    override fun isAlreadyInput(): Boolean {
        // Either branch ends up true when the main text or any child's text is non-empty.
        // return@forEach only moves on to the next child, so the loop still visits every child.
        return if (isShowCopyBtn()) {
            if (inputData.showText.isNullOrEmpty()) {
                if (childList != null) {
                    var alardInput = false
                    childList!!.forEach {
                        if (!it.inputData.showText.isNullOrEmpty()) {
                            alardInput = true
                            return@forEach
                        }
                    }
                    alardInput
                } else {
                    false
                }
            } else {
                true
            }
        } else {
            if (childList != null) {
                var alardInput = false
                childList!!.forEach {
                    if (!it.inputData.showText.isNullOrEmpty()) {
                        alardInput = true
                        return@forEach
                    }
                }
                alardInput || !inputData.showText.isNullOrEmpty()
            } else {
                !inputData.showText.isNullOrEmpty()
            }
        }
    }

    override fun isShowCopyBtn() =
        showCopyBtn && StringUtls.isNotEmpty(inputData.showText)

    override fun getDisplayContent(): String {
        return StringBuilder("").apply {
            if (showBtn) {
                inputData.showText?.let {
                    if (it.isNotEmpty()) {
                        append(it)
                        // Uses a full-width comma, unlike the ASCII comma in getInfo, so the
                        // display and request strings differ in separator.
                        append("，")
                    }
                }
                childList?.forEach {
                    it.inputData.showText?.let {
                        if (it.isNotEmpty()) {
                            append(it)
                            append("，")
                        }
                    }
                }
                if (isNotEmpty()) {
                    deleteCharAt(length - 1)
                }
            } else {
                inputData.showText?.let {
                    append(it)
                }
            }
        }.toString()
    }

    override fun setRequest(map: HashMap<String, Any>) {
        if (StringUtls.isNotEmpty(requestkey)) {
            if (!isAlreadyInput()) {
                map[requestkey!!] = ""
            } else {
                map[requestkey!!] = getInfo()
            }
        }
    }


}
