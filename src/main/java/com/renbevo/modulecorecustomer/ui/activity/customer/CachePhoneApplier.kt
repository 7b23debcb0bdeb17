/*
 * Callback that writes a chosen phone string into a phone-input result and then redraws that
 * result's row.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult

// 缓存电话结果应用
internal class CachePhoneApplier(
    private val result: DEditInputPhoneNumResult,
    private val activity: EditCustomerActivity
) : (String) -> Unit {

    override fun invoke(phone: String) {
        result.cachePhone = phone
        result.inputData.updateText(phone)
        result.isCompletion = true
        // The refresh comes last so the row shows the cached phone and completion flag set above.
        activity.refreshItem(result)
    }
}
