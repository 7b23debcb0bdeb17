package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.renbevo.module_base_component.utils.DateUtils

/** Sets a sign date result value, or a placeholder when there is none. */
internal class SignDateSetter(
    private val result: DEditInputSignResult
) : (String?) -> Unit {

    override fun invoke(s: String?) {
        // Null or empty input shows the placeholder, and any other text is formatted as
        // yyyy-MM-dd.
        if (s.isNullOrEmpty()){
            result.inputData.setText("暂无记录")
        }else{
            result.inputData.setText(DateUtils.formatTime("yyyy-MM-dd",s))
        }

    }
}
