/*
 * Builds the edit-customer request once personal info arrives and sends it only when the view
 * model holds a non-empty customer user id. Each form entry writes its own fields into one shared
 * map. The user ids, the building id and the base request fields are then added on top. The
 * customer type chooses a didNotVisit flag and a type code. The response goes to
 * EditCustomerResultHandler, with no-op error and completion handlers.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult
import kotlin.jvm.internal.Ref

internal class EditCustomerInfoHandler(
    private val model: DTDynamicAddCustomerViewModel,
    private val list: ArrayList<DEditInterface>?,
    private val onResult: (AddOrEditResult?) -> Unit
) : (PersonalInfoResult?) -> Unit {

    override fun invoke(dtPersonalInfo: PersonalInfoResult?) {
        // Stops with no request when the personal info, the logged-in user or its user id is null.
        if (dtPersonalInfo == null) return
        val loginUser = loginUesr ?: return
        val userId = loginUser.userId ?: return
        val request = hashMapOf<String, Any>()
        list?.forEach { entity ->
            entity.setRequest(request)
        }
        // These are written after the form entries, so the ids replace any same-named key that an
        // entry set.
        request["userId"] = userId
        request["createrId"] = userId
        request["updaterId"] = userId
        dtPersonalInfo.buildingId?.let { buildingId ->
            request["buildingId"] = buildingId
        }
        val baseRequest = FormatUtils.toFieldMap(BaseRequset())
        // Added after everything above, so base fields replace any same-named key already in the
        // map.
        baseRequest?.let { request.putAll(it) }
        LogUtil.w("123", "request = $request}")
        if (StringUtls.isNotEmpty(model.getCustomerUserId())) {
            val customerId = model.getCustomerId()!!
            request["customerId"] = customerId
            val customerUserId = model.getCustomerUserId()!!
            request["userCustomerId"] = customerUserId
            // Holder shared with the result handler, which reads it only when the response type is
            // 4.
            val currentType = Ref.ObjectRef<String>()
            // For example, type "2" or "4" gives didNotVisit true and code "4". Any other type,
            // null included, gives false and "1".
            if (model.getCustomerType() == "2" || model.getCustomerType() == "4") {
                request["didNotVisit"] = true
                currentType.element = "4"
            } else {
                request["didNotVisit"] = false
                currentType.element = "1"
            }

            model.httpRequest(
                model.apiStores.editDtCustomer(model.getRequest(request)),
                EditCustomerResultHandler(model, list, onResult, currentType),
                EditCustomerNoOpErrorHandler,
                EditCustomerNoOpAction,
                AddOrEditResult::class.java,
                true
            )
        }
    }
}
