/*
 * Fills a two-part interval from comma-joined text: the first piece goes to inputData, the second
 * to inputData2, and any further pieces are ignored.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignIntervalResult
import com.renbevo.module_base_component.utils.StringUtls

/** Sets a sign interval result from comma-joined text. */
internal class SignIntervalSetter(
    private val result: DEditInputSignIntervalResult
) : (String?) -> Unit {

    override fun invoke(s: String?) {
        // The text is first normalised by StringUtls.getFitString.
        val str = StringUtls.getFitString(s)
        if (str?.isNotEmpty() == true){
            val list = str.split(",")
            if (list.isNotEmpty()){
                result.inputData.setText(list[0])
                // For "3,7" the inputs get "3" and "7"; for "3" only inputData is set.
                if (list.size > 1){
                    result.inputData2.setText(list[1])
                }
            }
        }
    }
}
