/*
 * Writes an incoming phone value into a phone-number result's live input and its cachePhone field.
 * The raw value is used when isCompletion is true, and the value from StringUtls.strMobileMask is
 * used otherwise. The flag and the stored value are then logged.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

internal class ChangeListPhoneApplier(
    private val result: DEditInputPhoneNumResult,
) : Function1<String?, Unit> {

    internal fun applyPhone(value: String?) {
        // Both fields take the same form of the value in each branch, so the shown input and the
        // cached phone stay in step.
        if (result.isCompletion) {
            result.inputData.value = value
            result.cachePhone = value
        } else {
            result.inputData.value = StringUtls.strMobileMask(value)
            result.cachePhone = StringUtls.strMobileMask(value)
        }
        // The log goes out at warning level under the tag "123" and reads cachePhone after it has
        // been written.
        LogUtil.w("123", "isCompletion = ${result.isCompletion}}  cachePhone =${result.cachePhone}")
    }

    override fun invoke(value: String?) = applyPhone(value)
}
