/*
 * Acts only when the context is an EditCustomerActivity. It marks the activity's result OK, posts
 * a single-customer refresh event carrying the given string as its JSON, and finishes the
 * activity. A null context or any other context does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_CUSTOMER
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorecustomer.ui.activity.customer.EditCustomerActivity

class WechatOrPhoneAlreadyExistAction(
        private val context: Context?,
        private val s: String
) : Function0<Unit> {
    override fun invoke() {
        if (context != null) {
            if (context is EditCustomerActivity) {
                // The result has to be set before finish() so that it reaches the calling screen.
                context.setResult(Activity.RESULT_OK)
                val msg = EventBusMsg(EVENT_BUS_REFRESH_SINGLE_CUSTOMER)
                msg.jsonString = s
                EventBusUtils.getInstance().post(msg)
                context.finish()
            }
        }
    }
}
