/*
 * Input row for one consultant with item type 2; it counts as filled once inputData.textValue is
 * non-empty.
 */
package com.renbevo.modulecoredaily.model.pinterface

import android.text.InputFilter
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.module_base_component.utils.StringUtls

class SettingConsultantTargetResult: SettingBaseResult(){
    var inputData =InputListenerResult()
    var filters: Array<InputFilter> = arrayOf(StringUtls.createNum2Filter(),StringUtls.createSizeFilter(14))
    /**
     * Takes the row itself and the new text, unlike the normal row's callback, which takes the
     * text and an integer type.
     */
    var textChangedNext: ((SettingInterface,text:String) -> Unit)? = null
    var stateStr = ""
    var id:String? = null//员工id
    var userId:String? = null//用户id 提交给后台

    override fun getItemType() = 2

    override fun isAlreadyInput(): Boolean {
        return !inputData.textValue.isNullOrEmpty()
    }

}
