/*
 * Applies a WeChat value to a WeChat-number result and to the owning view model. It stores the
 * value in the live input and the wechat field, works out the unbind and edit flags from the
 * model's read-only state, and then passes the value to setDraftName.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.renbevo.module_base_component.utils.StringUtls

internal class ChangeListWechatUpdater(
    private val result: DEditInputWeChatNumResult,
    private val model: DTDynamicAddCustomerViewModel,
) : Function1<String?, Unit> {

    internal fun updateWechat(value: String?) {
        result.inputDataWechat.value = value
        result.wechat = value
        // Unbinding is allowed only when the model is not read-only and StringUtls.isNotEmpty
        // accepts the value.
        result.canUnBingDing = model.isReadOnly().not() && StringUtls.isNotEmpty(value)
        // This method clears canEdit in read-only mode but never sets it to true, so otherwise
        // canEdit keeps its earlier value.
        if (model.isReadOnly()) {
            result.canEdit = false
        }
        model.setDraftName(value)
    }

    override fun invoke(value: String?) = updateWechat(value)
}
