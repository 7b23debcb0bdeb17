package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

// 查询完成后提交编辑信息
internal class QueryPhoneAndSubmit(
    private val activity: EditCustomerActivity
) : (String?) -> Unit {

    /**
     * The query's string result is ignored; the edit is submitted with the current groups
     * regardless.
     */
    override fun invoke(s: String?) {
        (activity.viewModel as DTDynamicAddCustomerViewModel?)
            ?.editCustomer((activity.viewModel as DTDynamicAddCustomerViewModel?)?.allEditItems, EditSuccessFinisher(activity))
    }
}
