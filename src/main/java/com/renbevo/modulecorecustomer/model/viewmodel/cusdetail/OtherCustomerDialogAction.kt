/*
 * Reacts to a rob-customer result code. On the nonexistence and success codes, it posts the
 * matching event on the shared event bus and then closes the current page. The error and limit
 * codes are matched only so that nothing happens, and any other code, including null, falls
 * through the when with no effect.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.app.Activity
import android.content.Context
import com.lorlatra.commonlibrary.model.constant.EVENT_ROB_CUSTOMER_ERROR
import com.lorlatra.commonlibrary.model.constant.EVENT_ROB_CUSTOMER_SUCCESS
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_ERROR
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_LIMIT
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_NONEXISTENCE
import com.lorlatra.commonlibrary.model.constant.ROB_CUSTOMER_SUCCESS
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

// 按结果码发送事件并关闭当前页面；500、510 不做处理
internal class OtherCustomerDialogAction(
    private val code: Int?,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        when (code) {
            ROB_CUSTOMER_ERROR, ROB_CUSTOMER_LIMIT -> {
            }

            ROB_CUSTOMER_NONEXISTENCE -> {
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_ROB_CUSTOMER_ERROR))
                // finish() needs an Activity, so with any other Context the event is still posted
                // but no page is closed.
                if ((context is Activity)) {
                    context.finish()
                }
            }

            ROB_CUSTOMER_SUCCESS -> {
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_ROB_CUSTOMER_SUCCESS))
                if ((context is Activity)) {
                    context.finish()
                }
            }
        }
    }

}
