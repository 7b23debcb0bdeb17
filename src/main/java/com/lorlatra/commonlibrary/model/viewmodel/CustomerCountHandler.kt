/*
 * Decides from a customer count string whether to go on. A positive count runs the onHasCustomer
 * action; otherwise the view model shows a toast saying there are no customers and one must be
 * created first.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.StringUtls

internal class CustomerCountHandler(
    private val onHasCustomer: () -> Unit,
    private val model: CoreViewModel<*>
) : (String?) -> Unit {
    override fun invoke(count: String?) {
        handleCustomerCount(count)
    }

    fun handleCustomerCount(count: String?) {
        // StringUtls.stringToInt parses the count. For example, "3" runs onHasCustomer, while "0"
        // or any negative value takes the toast branch.
        if (StringUtls.stringToInt(count) > 0) {
            onHasCustomer()
        } else {
            model.toast("当前无客户，请先创建客户")
        }
    };
}
