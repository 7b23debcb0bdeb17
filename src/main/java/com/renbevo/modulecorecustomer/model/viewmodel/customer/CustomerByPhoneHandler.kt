/*
 * Routes the result of a phone-number customer lookup to exactly one action: it either passes a
 * customer id back through onCustomerFound or asks DTDynamicAddCustomerViewModel to open one of
 * its dialogs. The branch is chosen first by result.type. For types 4 to 7 it is then chosen by
 * cluesSource, and for some of them by the model's isChanged() and isCheckIn, which are read each
 * time handleCustomerByPhone runs. cluesSource and customerPhone are fixed when the handler is
 * built. A null result, or a type outside 1 to 7, does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult

/**
 * Reacts to the result of looking up a customer by phone number, depending on the result type
 * and on where the number is being added ([cluesSource]).
 */
class CustomerByPhoneHandler(private val onCustomerFound: (String?) -> Unit,
                             private val model: DTDynamicAddCustomerViewModel,
                             private val cluesSource: String?,
                             private val customerPhone: String?) {

    fun handleCustomerByPhone(result: CustomerByPhoneResult?) {
        // A null result makes the subject null, which matches no branch, so the call has no
        // effect.
        when (result?.type) {
            // Type 1 is the only outcome that passes the id straight back without a dialog; type 5
            // can do the same.
            1 -> onCustomerFound(result.customerId)
            2 -> model.showOthercustomerDialog(result.userName)
            3 -> {
                // The dialog opens only if StringUtls.isNotEmpty accepts userCustomerId, otherwise
                // type 3 is silently dropped. The last argument is "4" only when didNotVisit is
                // exactly true; false and null both give "1".
                if (StringUtls.isNotEmpty(result.userCustomerId)) {
                    model.openExistingCustomerDialog(
                        result.customerId,
                        result.userCustomerId,
                        if (result.didNotVisit == true) "4" else "1"
                    )
                }
            }

            4 -> {
                // Any cluesSource other than "1", "2" or "3", including null, falls through and
                // does nothing for type 4.
                when (cluesSource) {
                    "1" -> {
                        // isChanged() splits the "1" case. With a change, isCheckIn picks between
                        // the existing-customer dialog and the clue-customer dialog. Without a
                        // change, the outcome depends only on didNotVisit.
                        if (model.isChanged()) {
                            if (model.isCheckIn) {
                                model.openExistingCustomerDialog(
                                    result.customerId,
                                    result.userCustomerId,
                                    "4"
                                )
                            } else {
                                // Unlike the other calls, userCustomerId comes before customerId
                                // here. It also passes the model's currentBuildingId and the phone
                                // given at construction.
                                model.openClueCustomerDialog(
                                    result.userCustomerId,
                                    result.customerId,
                                    model.currentBuildingId,
                                    customerPhone
                                )
                            }

                        } else {
                            // If nothing changed and didNotVisit is false or null, the "1" branch
                            // does nothing.
                            if (result.didNotVisit == true) {
                                model.openExistingCustomerDialog(
                                    result.customerId,
                                    result.userCustomerId,
                                    "4"
                                )
                            }
                        }
                    }

                    "2" -> {
                        // Sources "2" and "3" open the same dialog with the same "4"/"1" rule and
                        // differ only in the fixed message.
                        model.openCustomerExistsDialog(
                            result.customerId,
                            result.userCustomerId,
                            if (result.didNotVisit == true) "4" else "1",
                            "\u8be5\u624b\u673a\u53f7\u6240\u5173\u8054\u7684\u5ba2\u6237\u5df2\u7ecf\u4e3a\u60a8\u7684\u7ebf\u7d22\u5ba2\u6237\uff0c\u4e0d\u53ef\u6dfb\u52a0\u4e3a\u5907\u7528\u53f7\u7801"
                        )
                    }

                    "3" -> {
                        model.openCustomerExistsDialog(
                            result.customerId,
                            result.userCustomerId,
                            if (result.didNotVisit == true) "4" else "1",
                            "\u8be5\u624b\u673a\u53f7\u6240\u5173\u8054\u7684\u5ba2\u6237\u5df2\u7ecf\u4e3a\u60a8\u7684\u7ebf\u7d22\u5ba2\u6237"
                        )
                    }
                }
            }

            5 -> {
                // Sources "2" and "3" show a fixed message. Every other source, including "1" and
                // null, treats type 5 like type 1 and passes customerId back.
                when (cluesSource) {
                    "2" -> {
                        model.showOtherClueDialog("\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u6848\u573a\u4e2d\u5176\u4ed6\u5ba2\u6237\u6240\u5360\u7528\uff0c\u4e0d\u53ef\u6dfb\u52a0\u4e3a\u5907\u7528\u53f7\u7801")
                    }

                    "3" -> {
                        model.showOtherClueDialog("\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u6848\u573a\u4e2d\u5176\u4ed6\u5ba2\u6237\u6240\u5360\u7528")
                    }

                    else -> onCustomerFound(result.customerId)
                }
            }

            6 -> {
                // Source "2" always gets the same dialog, whatever the model's state.
                if (cluesSource == "2") {
                    model.showVisitPublicCustomerDialog()
                } else {
                    // Without a change, type 6 does nothing. Compared with type 7, the two boolean
                    // arguments are swapped and the last argument is customerName rather than
                    // customerPhone.
                    if (model.isChanged() && !model.isCheckIn) {
                        model.showPublicCustomerVisitDialog(
                            true,
                            result.customerId,
                            result.userCustomerId,
                            result.didNotVisit,
                            false,
                            result.customerName
                        )
                    } else if (model.isChanged() && model.isCheckIn) {
                        model.showPublicCustomerDialog(
                            result.customerId,
                            result.userCustomerId,
                            result.didNotVisit,
                            customerPhone
                        )
                    }
                }
            }

            7 -> {
                // Type 7 handles source "2" the same way as type 6.
                if (cluesSource == "2") {
                    model.showVisitPublicCustomerDialog()
                } else {
                    // The same two state combinations as type 6 are checked here in the opposite
                    // order. When isChanged() is false, nothing happens.
                    if (model.isChanged() && model.isCheckIn) {
                        model.showPublicCustomerDialog(
                            result.customerId,
                            result.userCustomerId,
                            result.didNotVisit,
                            customerPhone
                        )
                    } else if (model.isChanged() && !model.isCheckIn) {
                        // Here the first flag is false, the fifth is true and the phone is passed
                        // in last; type 6 reverses the flags and passes the name.
                        model.showPublicCustomerVisitDialog(
                            false,
                            result.customerId,
                            result.userCustomerId,
                            result.didNotVisit,
                            true,
                            customerPhone
                        )
                    }
                }
            }
        }
    }

}
