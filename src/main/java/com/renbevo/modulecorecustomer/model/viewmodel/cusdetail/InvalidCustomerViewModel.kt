/*
 * Loads the reasons a customer can be marked invalid and submits that marking for the current
 * customer. setBundle supplies the customer id and type. getInvalidCauseList fills causeList
 * before calling back, and setInvalidCustomer sends the counselor, customer id and type, passing
 * the server's string reply to its callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.request.customer.InvalidCounselorRequest

class InvalidCustomerViewModel : BaseCustomerModuleViewModel() {

    var customerType: String? = "1"
    var causeList = ArrayList<String>()
    var customerId: String? = null

    fun getInvalidCauseList(next: () -> Unit) {
        // Emptied before the request, so the list stays empty until a successful reply arrives; on
        // failure next is never called.
        causeList.clear()
        httpRequest(
            apiStores.getInvalidCauseList(
                FormatUtils.toFieldMap(BaseRequset())
            ), {
                it?.let { list ->
                    causeList.addAll(list)
                }
                next.invoke()
            }, {}, {}, object : TypeToken<ArrayList<String>>() {})
    }

    fun setInvalidCustomer(counselorId: String?, next: (String?) -> Unit) {
        // Nothing is sent and next is not called while customerId is null.
        customerId?.let {
            httpRequest(
                apiStores.setInvalidCustomer(
                    getRequest(
                        InvalidCounselorRequest(
                            counselorId, it, customerType
                        )
                    )
                ),
                next, {}, {}, String::class.java
            )
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let { b ->
            if (b.containsKey("user_customerId"))
                customerId = b.getString("user_customerId", "")
            if (b.containsKey("user_customer_type"))
                customerType = b.getString("user_customer_type", "1")
        }
    }
}
