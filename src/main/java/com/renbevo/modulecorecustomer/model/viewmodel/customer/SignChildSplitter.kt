/*
 * Splits comma-joined text into sign inputs, skipping empty pieces. The first piece fills the main
 * input while it is empty, and each later piece becomes a model-built copy with the sign filters,
 * appended to childList. For example, "a,,b" gives main "a" and one child "b".
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult

/** Splits comma-joined text into sign child inputs. */
internal class SignChildSplitter(
    private val result: DEditInputSignResult,
    private val model: DTDynamicAddCustomerViewModel
) : (String?) -> Unit {

    override fun invoke(s: String?) {
        // A null string does nothing.
        s?.split(",")?.forEach { it ->
            if (it.isNotEmpty()){
                val value = result.inputData.textValue
                if (value.isNullOrEmpty()){
                    result.inputData.setText(it)
                }else{
                    // If childList is null, the extra pieces are dropped.
                    result.childList?.let {list  ->
                        val result1 = model.buildCopyInput(
                            result.inputHintName, false)
                        result1.inputData.setText(it)
                        result1.filters = model.getInputSignResult()?.filters

                        list.add(result1)
                    }
                }
            }
        }
    }
}
