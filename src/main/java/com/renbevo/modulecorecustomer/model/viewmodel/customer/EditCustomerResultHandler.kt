/*
 * Reacts to the edit-customer response according to its type code. Type 1 locks the phone input
 * and clears the default flag on every choose-type entry. It then stores the returned ids in the
 * view model and passes the result to the caller. Types 2 to 5 each open a different dialog
 * through the view model, and type 4 also passes on the code from the shared holder. Any other
 * type, including null, does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.utils.edit.InputListenerResult
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult
import kotlin.jvm.internal.Ref

internal class EditCustomerResultHandler(
    private val model: DTDynamicAddCustomerViewModel,
    private val list: ArrayList<DEditInterface>?,
    private val onResult: (AddOrEditResult?) -> Unit,
    private val ref: Ref.ObjectRef<String>
) : (AddOrEditResult?) -> Unit {

    fun handleEditResult(result: AddOrEditResult?) {
        when (result?.type) {
            "1" -> {
                val phoneEntity: InputListenerResult? = model.getPhoneInputResult()?.inputData
                phoneEntity?.setEditable(false)
                list?.forEach {
                    if (it is DEditChooseBaseResult) {
                        it.isDefault = false
                    }
                }
                // Stored before the callback runs, so the callback already sees the new customer
                // id and phone key.
                model.setCustomerId(result?.customerId)
                model.phoneKey = result?.userCustomerId
                onResult.invoke(result)
            }
            "2" -> {
                model.showOthercustomerDialog(result?.userName)
            }
            "3" -> {
                model.openExistingCustomerDialog(result?.customerId, result?.userCustomerId, "1")
            }
            "4" -> {
                model.openCustomerExistsDialog(result?.customerId, result?.userCustomerId, ref.element, "该手机号所关联的客户已经为您的线索客户，不可添加为备用号码")
            }
            "5" -> {
                model.showOtherClueDialog("该手机号已被案场中其他客户所占用，不可添加为备用号码")
            }
            else -> {

            }
        }
    }

    override fun invoke(result: AddOrEditResult?) {
        handleEditResult(result)
    }

}
