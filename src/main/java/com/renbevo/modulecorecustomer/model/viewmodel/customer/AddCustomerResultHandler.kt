/*
 * Handles the reply to an add-customer request by branching on its type code once StringUtls finds
 * the userCustomerId non-empty. Types "1" and "5" are the success path: they show a toast, lock
 * the phone input, clear default flags in the shared list, store the ids on the model and then
 * call onResult. Types "2", "3" and "4" only open model dialogs, and onResult is never called for
 * them.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

/**
 * 添加客户结果处理器
 */
class AddCustomerResultHandler(
    private val model: DTDynamicAddCustomerViewModel,
    private val list: ArrayList<DEditInterface>,
    private val onResult: (AddOrEditResult?) -> Unit,
    private val params: HashMap<String, Any>
) : (AddOrEditResult?) -> Unit {
    
    override fun invoke(result: AddOrEditResult?) {
        if (StringUtls.isNotEmpty(result?.userCustomerId)) {
            // A type other than "1" to "5" matches no branch, so nothing happens and no callback
            // runs.
            when (result?.type) {
                "1", "5" -> {
                    // 提示创建成功
                    if (result?.isCheckIn == "1") {
                        model.toast("客户创建成功，系统已自动为TA签到")
                    } else {
                        model.toast("客户创建成功")
                    }
                    
                    // 更新手机输入状态
                    model.getPhoneInputResult()?.inputData?.setEditable(false)
                    
                    // 取消选项的默认状态
                    list.forEach { dInterface ->
                        if (dInterface is DEditChooseBaseResult) {
                            // Only DEditChooseBaseResult items in the list are changed; items of
                            // other kinds keep their state.
                            dInterface.isDefault = false
                        }
                    }
                    
                    // The ids are stored before onResult runs, so the callback sees a model that
                    // already holds the new customer.
                    model.setCustomerId(result?.customerId)
                    model.phoneKey = result?.userCustomerId
                    onResult(result)
                }
                
                "2" -> {
                    model.showOthercustomerDialog(result?.userName)
                }
                
                "3" -> {
                    // Mode "1" tells the existing-customer dialog which case it is showing; type
                    // "4" passes "4" instead.
                    model.openExistingCustomerDialog(result?.customerId, result?.userCustomerId, "1")
                }
                
                "4" -> {
                    // For type "4" the next step depends on the model's check-in state: a check-in
                    // reuses the existing-customer dialog, otherwise the clue dialog gets the
                    // current building and the phone from params.
                    if (model.isCheckIn) {
                        model.openExistingCustomerDialog(result?.customerId, result?.userCustomerId, "4")
                    } else {
                        model.openClueCustomerDialog(
                            result?.userCustomerId,
                            result?.customerId,
                            model.currentBuildingId,
                            params["customerPhone"].toString()
                        )
                    }
                }
            }
        } else {
            // This runs when StringUtls reports the id empty, whatever the type.
            model.toast("编辑失败")
        }
    }
}
