/*
 * Input row with item type 1 that counts as filled once inputData.textValue is non-empty; type
 * holds the rate kind and goes to textChangedNext with the text.
 */
package com.renbevo.modulecoredaily.model.pinterface

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 根据标题 提交标识type，单位
 */
class SettingNormalTargetResult: SettingBaseResult(){
    var inputData =InputListenerResult()
    /**
     * Holds the Num2 filter and a size filter of 14 from StringUtls, applied to the input.
     */
    var filters: Array<InputFilter> = arrayOf(StringUtls.createNum2Filter(),StringUtls.createSizeFilter(14))
    var clickNext:((SettingInterface)->Unit)? = null

    /**
     * int 标识 0录客率 1业绩达成率
     */
    var type = 0

    var textChangedNext: ((text:String,type:Int) -> Unit)? = null

    override fun getItemType() = 1

    override fun isAlreadyInput(): Boolean {
        return !inputData.textValue.isNullOrEmpty()
    }
}
