/*
 * Turns the result of a phone-number lookup made during WeChat binding into either the onFound
 * callback or one of three dialog calls on DTDynamicAddCustomerViewModel. Only type 1 lets the
 * flow continue. Types 2 to 10 each show a fixed dialog, and a null result or any other type does
 * nothing. The dialogs get the result's userCustomerId and customerId together with a leading "1"
 * or "4" code chosen by type.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult

/**
 * Reacts to the result of looking up a customer by phone number when binding WeChat.
 */
class WeChatCustomerByPhoneHandler(private val onFound: () -> Unit,
                                   private val model: DTDynamicAddCustomerViewModel) {

    fun handleWeChatCustomerByPhone(result: CustomerByPhoneResult?) {
        // A null result gives a null subject, which matches no branch.
        when (result?.type) {
            // onFound takes no arguments, so nothing from the result is passed back on success.
            1 -> onFound()
            // Types 2, 7, 8 and 9 make identical calls with code "1", while types 6 and 10 differ
            // only in using code "4". All six pass the same two fixed texts.
            2 -> model.showWechatClueDialog(
                "1",
                result.userCustomerId,
                result.customerId,
                "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u67e5\u770b\u5ba2\u6237"
            )

            3 -> {
                // Types 3 and 5 call the same method with the same ids and message. They differ
                // only in the leading code ("1" or "4"), and the second text starts with a line
                // break in type 3 but not in type 5.
                model.showWechatOrPhoneAlreadyExist(
                    "1", result.userCustomerId, result.customerId,
                    "\u8be5\u624b\u673a\u53f7\u5df2\u4e3a\u60a8\u5176\u4ed6\u5ba2\u6237\u7684\u624b\u673a\u53f7\uff0c\u60a8\u53ef\u5728\u8be5\u5ba2\u6237\u7684\u201c\u5ba2\u6237\u8be6\u60c5\u201d\u9875\u70b9\u51fb\u201c\u7f16\u8f91\u201d\u6309\u94ae\u5e76\u586b\u5199\u201c\u5fae\u4fe1\u53f7\u201d\u8fdb\u884c\u7ed1\u5b9a",
                    "\n\u624b\u673a\u53f7\u5df2\u5b58\u5728", "1"
                )
            }

            // Type 4 is the only failing branch that passes no customer ids, only two fixed texts.
            4 -> model.showWeChatCrashDialog(
                "\u8be5\u624b\u673a\u53f7\u4e3a\u6848\u573a\u5176\u4ed6\u4eba\u5458\u5ba2\u6237\u7684\u624b\u673a\u53f7\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u624b\u673a\u53f7\u5df2\u5b58\u5728"
            )

            // Same call as type 3, apart from code "4" and no leading line break in the second
            // text.
            5 -> model.showWechatOrPhoneAlreadyExist(
                "4", result.userCustomerId, result.customerId, "\u8be5\u624b\u673a\u53f7\u5df2\u4e3a\u60a8\u5176\u4ed6\u5ba2\u6237\u7684\u624b\u673a\u53f7\uff0c\u60a8\u53ef\u5728\u8be5\u5ba2\u6237\u7684\u201c\u5ba2\u6237\u8be6\u60c5\u201d\u9875\u70b9\u51fb\u201c\u7f16\u8f91\u201d\u6309\u94ae\u5e76\u586b\u5199\u201c\u5fae\u4fe1\u53f7\u201d\u8fdb\u884c\u7ed1\u5b9a",
                "\u624b\u673a\u53f7\u5df2\u5b58\u5728", "1"
            )

            // Same call as type 10: code "4" with the shared texts.
            6 -> model.showWechatClueDialog(
                "4",
                result.userCustomerId,
                result.customerId,
                "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u67e5\u770b\u5ba2\u6237"
            )

            7 -> model.showWechatClueDialog(
                "1",
                result.userCustomerId,
                result.customerId,
                "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u67e5\u770b\u5ba2\u6237"
            )

            8 -> model.showWechatClueDialog(
                "1",
                result.userCustomerId,
                result.customerId,
                "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u67e5\u770b\u5ba2\u6237"
            )

            9 -> model.showWechatClueDialog(
                "1",
                result.userCustomerId,
                result.customerId,
                "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u67e5\u770b\u5ba2\u6237"
            )

            10 -> model.showWechatClueDialog(
                "4",
                result.userCustomerId,
                result.customerId,
                "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u60a8\u7684\u5176\u4ed6\u5ba2\u6237\u6240\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7ed1\u5b9a",
                "\u67e5\u770b\u5ba2\u6237"
            )

        }
    }

}
