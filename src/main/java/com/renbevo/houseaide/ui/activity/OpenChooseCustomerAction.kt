package com.renbevo.houseaide.ui.activity

import com.lorlatra.commonlibrary.ui.activity.ChooseCustomerSearchActivity

/**
 * 打开选择客户
 */
internal class OpenChooseCustomerAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // The value 3 is passed unchanged to ChooseCustomerSearchActivity.startForResult on every call.
        ChooseCustomerSearchActivity.startForResult(activity, 3)
    }
}
