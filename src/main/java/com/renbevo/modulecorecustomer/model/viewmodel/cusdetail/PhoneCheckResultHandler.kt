/*
 * Routes the result of a phone-number lookup by its type. Type 1 runs the supplied onMatch
 * callback, and type 4 is passed on to the view model. Types 2, 6, 7, 8, 9 and 10 show the
 * phone-bound dialog with a view-customer button, while types 3 and 5 show the bind-phone dialog.
 * Both dialogs get the result's userCustomerId and customerId. Types 5, 6 and 10 pass "4" as the
 * first argument, and the other dialog types pass "1".
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult

// 该手机号已被您的其他客户所绑定，无法继续绑定
private const val PHONE_BOUND_MESSAGE =
    "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a"

// 查看客户
private const val VIEW_CUSTOMER_TEXT = "\u67e5\u770b\u5ba2\u6237"

// 该手机号已为您其他客户的手机号，您可直接将微信号与该客户的手机号进行绑定
private const val PHONE_OF_OTHER_CUSTOMER_MESSAGE =
    "\u8be5\u624b\u673a\u53f7\u5df2\u4e3a\u60a8\u5176\u4ed6\u5ba2\u6237\u7684\u624b\u673a\u53f7\uff0c\u60a8\u53ef\u76f4\u63a5\u5c06\u5fae\u4fe1\u53f7\u4e0e\u8be5\u5ba2\u6237\u7684\u624b\u673a\u53f7\u8fdb\u884c\u7ed1\u5b9a"

// 根据手机号查询结果的类型决定继续绑定或弹出对应提示
internal class PhoneCheckResultHandler(
    private val onMatch: () -> Unit,
    private val viewModel: CustomerViewModel
) : (CustomerByPhoneResult?) -> Unit {
    override fun invoke(data: CustomerByPhoneResult?) {
        // A null result, or a type outside 1 to 10, matches no branch, so nothing is shown.
        when (data?.type) {
            1 -> onMatch()
            // Each branch from here on is reached only with a non-null type, so data is non-null
            // and data!! cannot throw.
            2 -> viewModel.showPhoneBoundDialog(
                "1", data!!.userCustomerId, data.customerId, PHONE_BOUND_MESSAGE, VIEW_CUSTOMER_TEXT
            )
            3 -> viewModel.showBindPhoneDialog(
                "1", data!!.userCustomerId, data.customerId, PHONE_OF_OTHER_CUSTOMER_MESSAGE
            )
            4 -> viewModel.handlePhoneCheckTypeFour()
            5 -> viewModel.showBindPhoneDialog(
                "4", data!!.userCustomerId, data.customerId, PHONE_OF_OTHER_CUSTOMER_MESSAGE
            )
            6 -> viewModel.showPhoneBoundDialog(
                "4", data!!.userCustomerId, data.customerId, PHONE_BOUND_MESSAGE, VIEW_CUSTOMER_TEXT
            )
            7, 8, 9 -> viewModel.showPhoneBoundDialog(
                "1", data!!.userCustomerId, data.customerId, PHONE_BOUND_MESSAGE, VIEW_CUSTOMER_TEXT
            )
            10 -> viewModel.showPhoneBoundDialog(
                "4", data!!.userCustomerId, data.customerId, PHONE_BOUND_MESSAGE, VIEW_CUSTOMER_TEXT
            )
        }
    }

}
