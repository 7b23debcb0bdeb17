package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.app.Activity
import android.content.Context
import com.lorlatra.commonlibrary.model.constant.EVENT_ROB_CUSTOMER_ERROR
import com.lorlatra.commonlibrary.model.constant.EVENT_ROB_CUSTOMER_SUCCESS
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

// 按结果码发送事件并关闭当前页面；500、510 不做处理
internal class OtherCustomerDialogAction(
    private val code: Int?,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A null code and any code other than 200 or 520 do nothing, the same as 500 and 510.
        when (code) {
            500, 510 -> {
            }

            520 -> {
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_ROB_CUSTOMER_ERROR))
                // With a non-Activity context the event is still posted, but no page is closed.
                if ((context is Activity)) {
                    context.finish()
                }
            }

            200 -> {
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_ROB_CUSTOMER_SUCCESS))
                if ((context is Activity)) {
                    context.finish()
                }
            }
        }
    }

}
