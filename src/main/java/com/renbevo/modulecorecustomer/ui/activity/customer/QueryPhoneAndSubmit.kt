/*
 * Callback run after a phone lookup that submits all edit items and finishes through
 * EditSuccessFinisher.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer


// 查询完成后提交编辑信息
internal class QueryPhoneAndSubmit(
    private val activity: EditCustomerActivity
) : (String?) -> Unit {

    /**
     * The lookup string is ignored.
     */
    override fun invoke(s: String?) {
        activity.viewModel
            ?.editCustomer(activity.viewModel?.allEditItems, EditSuccessFinisher(activity))
    }
}
