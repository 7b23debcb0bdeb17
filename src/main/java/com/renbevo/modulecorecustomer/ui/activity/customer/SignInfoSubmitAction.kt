/*
 * Submit action that branches on the sign info: if it is filled in, it looks up a customer by that
 * info and then submits; if it is empty, it submits directly.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.module_base_component.utils.StringUtls

// 提交时根据是否填写签名信息触发不同的查询/提交流程
internal class SignInfoSubmitAction(
    private val activity: EditCustomerActivity
) : () -> Unit {

    override fun invoke() {
        val info = activity.viewModel?.getInputSignResult()?.getInfo()
        // Each branch ends in its own finisher: the lookup path uses QueryPhoneAndSubmit, then
        // EditSuccessFinisher, and the empty path uses EditSuccessFinisherAlt.
        if (StringUtls.isNotEmpty(info)) {
            activity.viewModel?.getDTCustomerByPhone(
                "2", activity.viewModel?.getInputSignResult()?.getInfo(),
                QueryPhoneAndSubmit(activity)
            )
        } else {
            activity.viewModel?.editCustomer(
                activity.viewModel?.allEditItems, EditSuccessFinisherAlt(activity)
            )
        }
    }
}
